package fonts.keyboard.fontboard.stylish.appwidgets

import android.widget.ImageView
import base.BaseViewHolder
import bindings.BaseBinding
import fonts.keyboard.fontboard.stylish.appwidgets.entities.HomeWidgetCell
import fonts.keyboard.fontboard.stylish.appwidgets.ui.createBuilder
import fonts.keyboard.fontboard.stylish.common.utils.BitmapCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import mappers.WidgetDtoMapper

class HomeWidgetAdapterBaseWidgetViewHolderSetImageClosure2(
    val widgetCell: HomeWidgetCell,
    val holder: BaseViewHolder<BaseBinding>,
    val imageView: ImageView
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dto = WidgetDtoMapper.toDto(HomeWidgetCell.toWidgetEntity(widgetCell))
        val createBuilder = createBuilder(dto, holder.getContext())
        val bitmap = createBuilder.render(dto)
        if (bitmap == null) return
        withContext(Dispatchers.Main) {
            BitmapCache.put("homeWidget_" + widgetCell.model, bitmap)
            // The view may have been rebound to another cell while rendering
            if (widgetCell.model.toString() == imageView.tag as? String) {
                imageView.setImageBitmap(bitmap)
                imageView.setBackgroundResource(0)
            }
        }
    }
}

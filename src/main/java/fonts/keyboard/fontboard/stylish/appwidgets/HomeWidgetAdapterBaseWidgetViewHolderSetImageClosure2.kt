/*
 * Renders a home-widget cell into a bitmap inside a coroutine, caches it and shows it in the image
 * view only if that view is still tagged with the cell's model. Rendering runs on the caller's
 * dispatcher, while the cache write and the view update switch to the main thread.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import android.widget.ImageView
import app.base.WidgetTitleItem
import app.widget.mapping.WidgetMapper
import fonts.keyboard.fontboard.stylish.appwidgets.entities.HomeWidgetCell
import fonts.keyboard.fontboard.stylish.appwidgets.ui.createBuilder
import fonts.keyboard.fontboard.stylish.common.utils.BitmapCache
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class HomeWidgetAdapterBaseWidgetViewHolderSetImageClosure2(
    val widgetCell: HomeWidgetCell,
    val holder: WidgetTitleItem<*, *>,
    val imageView: ImageView
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val dto = WidgetMapper.toDto(widgetCell.toWidgetModel())
        val createBuilder = dto.createBuilder(holder.context2)
        val bitmap = createBuilder.render(dto)
        // A null render leaves both the cache and the view untouched.
        if (bitmap == null) return
        withContext(Dispatchers.Main) {
            // The bitmap is cached before the tag check, so it is stored even when the view was
            // rebound to another cell.
            BitmapCache.put("homeWidget_" + widgetCell.model, bitmap)
            // The view may have been rebound to another cell while rendering
            if (widgetCell.model.toString() == imageView.tag as? String) {
                imageView.setImageBitmap(bitmap)
                imageView.setBackgroundResource(0)
            }
        }
    }
}

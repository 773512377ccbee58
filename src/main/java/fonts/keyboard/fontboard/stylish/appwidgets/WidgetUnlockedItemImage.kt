/*
 * Renders a saved widget's preview at medium size for a holder, caches the bitmap, and shows it if
 * the holder still displays that widget.
 */
package fonts.keyboard.fontboard.stylish.appwidgets

import app.widget.dto.MyWidgetDto
import fonts.keyboard.fontboard.stylish.appwidgets.enums.WidgetSize
import fonts.keyboard.fontboard.stylish.appwidgets.ui.createBuilder
import fonts.keyboard.fontboard.stylish.common.utils.BitmapCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun WidgetUnlockedAdapter.WidgetMViewHolder.loadItemImage(item: MyWidgetDto) {
    // The copy forces MEDIUM for the preview without changing the caller's item.
    val w = item.copy(size = WidgetSize.MEDIUM)
    // When render returns null, nothing is cached or shown.
    w.createBuilder(context2).render(w)?.let { bitmap ->
        withContext(Dispatchers.Main) {
            // The bitmap is cached under "myWidget_" plus the model, so model 7 gives
            // "myWidget_7". This happens even when the view has since moved to another item.
            BitmapCache.put("myWidget_${item.model}", bitmap)
            // Only show the bitmap if the view is still bound to this item
            val tag = binding.ivWidgetM.tag as? String
            if (item.model.toString() == tag) {
                binding.ivWidgetM.setImageBitmap(bitmap)
                // Resource id 0 clears whatever background the image view had once the rendered
                // bitmap is set.
                binding.ivWidgetM.setBackgroundResource(0)
            }
        }
    }
}

/*
 * Declares one call that turns a widget DTO into a preview bitmap, allowing null.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.ui

import android.graphics.Bitmap
import app.widget.dto.MyWidgetDto

interface PreviewRenderer {
    fun render(dto: MyWidgetDto): Bitmap?
}

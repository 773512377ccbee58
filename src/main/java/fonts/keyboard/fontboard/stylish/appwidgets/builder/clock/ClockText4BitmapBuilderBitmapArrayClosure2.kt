/*
 * Supplies a new, empty int-keyed SparseArray of Bitmaps on each call, so no two calls share one.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.builder.clock

import android.graphics.Bitmap
import android.util.SparseArray

internal object ClockText4BitmapBuilderBitmapArrayClosure2 : () -> SparseArray<Bitmap> {
    override fun invoke(): SparseArray<Bitmap> = SparseArray()
}

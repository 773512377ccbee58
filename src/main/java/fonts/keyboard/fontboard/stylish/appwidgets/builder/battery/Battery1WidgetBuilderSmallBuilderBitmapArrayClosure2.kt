/*
 * Returns a new, empty SparseArray of bitmaps on each call, so it can serve as a lazy initializer.
 */
package fonts.keyboard.fontboard.stylish.appwidgets.builder.battery

import android.graphics.Bitmap
import android.util.SparseArray

internal object Battery1WidgetBuilderSmallBuilderBitmapArrayClosure2 : () -> SparseArray<Bitmap> {
	override fun invoke(): SparseArray<Bitmap> {
		return SparseArray()
	}
}

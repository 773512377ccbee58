/*
 * Builds a lazy lookup that returns the ImageView with a fixed resource id from the stored item
 * view, searching again on every call.
 */
package fonts.keyboard.fontboard.stylish.home.fragment

import android.view.View
import android.widget.ImageView

internal class ThemeFragmentThemeAdapterThemeDiySmallViewHolderBgClosure2(private val itemView: View): Function0<ImageView> {
  override fun invoke(): ImageView {
    val root = itemView
    return root.findViewById<ImageView>(2131428022)
  }
}

/*
 * Builds a lookup that returns the View with a fixed resource id from the held item view.
 */
package fonts.keyboard.fontboard.stylish.home.fragment

import android.view.View

internal class ThemeFragmentThemeAdapterThemeViewHolderBottomSpaceViewClosure2(private val itemView: View): Function0<View> {
  override fun invoke(): View {
    val root = itemView
    return root.findViewById<View>(2131427573)
  }
}

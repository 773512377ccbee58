/*
 * Builds a lazy lookup that returns the TextView with a fixed resource id inside the held item
 * view, repeating the search on each call.
 */
package fonts.keyboard.fontboard.stylish.home.fragment

import android.view.View
import android.widget.TextView

internal class ThemeFragmentThemeAdapterTitleDiyViewHolderDiyGoTvClosure2(private val itemView: View): Function0<TextView> {
  override fun invoke(): TextView {
    val root = itemView
    return root.findViewById<TextView>(2131428832)
  }
}

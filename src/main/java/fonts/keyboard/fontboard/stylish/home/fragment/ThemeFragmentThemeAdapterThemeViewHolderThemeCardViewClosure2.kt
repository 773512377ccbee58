/*
 * Builds a lazy lookup that returns the CardView with a fixed resource id from the stored item
 * view, repeating the search on each invoke.
 */
package fonts.keyboard.fontboard.stylish.home.fragment

import android.view.View

import androidx.cardview.widget.CardView

internal class ThemeFragmentThemeAdapterThemeViewHolderThemeCardViewClosure2(private val itemView: View): Function0<CardView> {
  override fun invoke(): CardView {
    val root = itemView
    return root.findViewById<CardView>(2131428001)
  }
}

/*
 * Builds a lazy lookup that returns the ConstraintLayout with a fixed resource id from the stored
 * item view; each invoke runs findViewById again.
 */
package fonts.keyboard.fontboard.stylish.home.fragment

import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

internal class ThemeFragmentThemeAdapterTitleDiyViewHolderDiyTitleBgClosure2(private val itemView: View): Function0<ConstraintLayout> {
  override fun invoke(): ConstraintLayout {
    val root = itemView
    return root.findViewById<ConstraintLayout>(2131427637)
  }
}

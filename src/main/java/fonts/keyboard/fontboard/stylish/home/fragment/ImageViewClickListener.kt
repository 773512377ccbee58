/*
 * Handles a tap on the small DIY-theme item in the theme list in the same way as the large one. It
 * opens CustomActivity from the image view's context, then hands the adapter's context and three
 * decoded strings to o_2.J.
 */
package fonts.keyboard.fontboard.stylish.home.fragment

import android.view.View
import app.base.BaseClickListener
import fonts.keyboard.fontboard.stylish.diytheme.CustomActivity
import app.util2.EntityDbHelper

class ImageViewClickListener(
    private val imageHolder: ThemeFragment.ThemeAdapter.DiyThemeSmallViewHolder,
    private val homeFragment: ThemeFragment.ThemeAdapter
) : BaseClickListener() {
    override fun onSingleClick(view: View) {
        // The image view's context is used here because this holder exposes an image rather than a
        // layout.
        CustomActivity.Launcher.launch(imageHolder.imageView.context, EntityDbHelper.decodeString("", ""))
        kotlin.reflect.o_2.J(
            homeFragment.context,
            EntityDbHelper.decodeString("", ""),
            EntityDbHelper.decodeString("", ""), EntityDbHelper.decodeString("", "")
        )
    }
}

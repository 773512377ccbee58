/*
 * Routes clicks inside a theme grid item by the id of the clicked view. The delete tag removes the
 * item's custom theme and logs a removal event. The item background opens CustomActivity for
 * editing while the adapter is in selection mode, and opens a preview otherwise. Clicks on any
 * other view, or with a null view, are ignored.
 */
package fonts.keyboard.fontboard.stylish.mytheme

import android.content.Intent
import android.view.View
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.diytheme.CustomActivity
import fonts.keyboard.fontboard.stylish.home.fragment.ThemeFragment as ThemeConfigs
import kotlin.reflect.o_2

class ThemeItemClickListener(private val activity: MyThemeActivity) {

        fun onItemClick(data: ThemeConfigs.ThemeShowBean, view: View?) {
            val viewId = view?.id
            val custom = data.themeModel

            if (viewId == R.id.check_icon) {
                custom?.let {
                    val id = it.id
                    // A theme without an id cannot be deleted, and no event is logged for it.
                    if (id != null) {
                        activity.viewModel.deleteCustomTheme(id)
                        o_2.J(activity, "keyboard_custom", "my theme", "remove")
                    }
                }
            } else if (viewId == R.id.item_root) {
                // Edit mode
                if (activity.adapter?.selectionMode == true) {
                    o_2.J(activity, "keyboard_custom", "my theme", "edit2")
                    val intent = Intent(activity, CustomActivity::class.java).apply {
                        // The theme model goes along as an extra, together with the source
                        // "theme".
                        putExtra("edit_custom_theme", custom)
                        putExtra("source", "theme")
                    }
                    activity.startActivity(intent)
                } else {
                    custom?.let {
                        // A new bean is built for the preview with the activity as its context and
                        // selected set to false, rather than reusing the clicked bean.
                        val showBean = ThemeConfigs.ThemeShowBean(
                            0, -1, null, 0, false,
                            it.themeId, it.themeStyle, 0,
                            null, activity, false, 2, it
                        )
                        activity.previewHelper?.launch(showBean)
                    }
                }
            }
        }
    }

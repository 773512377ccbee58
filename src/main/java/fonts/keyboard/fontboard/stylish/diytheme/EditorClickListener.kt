/*
 * Handles one click action chosen by the mode fixed at construction: hiding the keyboard preview
 * for the current pager page, jumping to the key page, asking to exit, or showing the preview
 * again. The hide and show branches write the same per-page flags in userOperation and then let
 * the activity refresh visibility.
 */
package fonts.keyboard.fontboard.stylish.diytheme

import android.view.View
import app.base.BaseClickListener

class EditorClickListener(
    val activity: CustomActivity,
    val mode: Int
) : BaseClickListener() {

    override fun onViewClicked(view: View?) {
        when (mode) {
            // 隐藏当前页对应的键盘预览
            0 -> {
                // Pages 0, 1 and 2 map to the background, key and fonts hide flags; on any other
                // page no flag changes, but the visibility update below still runs.
                when (activity.pager.currentItem) {
                    0 -> activity.userOperation.isHideBackgroundKeyboard = true
                    1 -> activity.userOperation.isHideKeyKeyboard = true
                    2 -> activity.userOperation.isHideFontsKeyboard = true
                }
                activity.updateKeyboardVisibility(null, false)
            }
            1 -> {
                activity.pager.currentItem = 1
                activity.selectTab(1)
            }
            // Only mode 2 exits; every mode other than 0, 1 and 2 falls into the show-again branch
            // below.
            2 -> activity.confirmExit()
            // 重新显示当前页对应的键盘预览
            else -> {
                when (activity.pager.currentItem) {
                    0 -> activity.userOperation.isHideBackgroundKeyboard = false
                    1 -> activity.userOperation.isHideKeyKeyboard = false
                    2 -> activity.userOperation.isHideFontsKeyboard = false
                }
                activity.updateKeyboardVisibility(null, true)
            }
        }
    }
}

/*
 * Handles each page selection in the activity's ViewPager2: it moves the tab indicator, posts a
 * PageUpdateRunnable, refreshes the new page's tab from that page's adapter and userOperation
 * flags, and moves AppSession's page tracking.
 */
package fonts.keyboard.fontboard.stylish.diytheme

import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2
import albedor.AppSession
import tasks.PageUpdateRunnable

class CustomPageChangeCallback(private val activity: CustomActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        activity.setTabPosition(position)
        activity.viewPager.post(PageUpdateRunnable(activity, position, 2))
        // pageChanging is true only around the updateTab call below; a position outside 0 to 2
        // updates no tab.
        activity.pageChanging = true
        when (position) {
            0 -> activity.updateTab(activity.backgroundAdapter, activity.userOperation.hasSelectedBackground, activity.userOperation.isHideBackgroundKeyboard)
            1 -> activity.updateTab(activity.keyAdapter, activity.userOperation.hasSelectedKey, activity.userOperation.isHideKeyKeyboard)
            2 -> activity.updateTab(activity.fontAdapter, activity.userOperation.hasSelectedFonts, activity.userOperation.isHideFontsKeyboard)
        }
        activity.pageChanging = false
        // lastPage is null before the first selection, so leaveCurrentPage is skipped then and
        // runs on every later switch.
        if (activity.lastPage != null) {
            AppSession.instance.leaveCurrentPage()
        }
        activity.lastPage = position
        // fontChanged is set only when the activity is at least RESUMED and currentFontName
        // returns a name.
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            val fontName = activity.currentFontName()
            if (fontName != null) {
                AppSession.instance.enterPage(fontName)
                activity.fontChanged = true
            }
        }
        """custom ${when (position) {
            0 -> "bj"
            1 -> "key"
            else -> "font"
        }}""".let {
            // Any position other than 0 or 1 gets the "font" suffix.
            kotlin.reflect.o_2.M(activity, "keyboard_custom", it)
        }
    }
}

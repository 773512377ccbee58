package fonts.keyboard.fontboard.stylish.diytheme

import androidx.lifecycle.Lifecycle
import androidx.viewpager2.widget.ViewPager2
import session.AppSession
import tasks.PageUpdateRunnable

class CustomPageChangeCallback(private val activity: CustomActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        activity.setTabPosition(position)
        activity.viewPager.post(PageUpdateRunnable(activity, position, 2))
        activity.pageChanging = true
        when (position) {
            0 -> activity.updateTab(activity.backgroundAdapter, activity.viewModel.hasSelectedBackground, activity.viewModel.isHideBackgroundKeyboard)
            1 -> activity.updateTab(activity.keyAdapter, activity.viewModel.hasSelectedKey, activity.viewModel.isHideKeyKeyboard)
            2 -> activity.updateTab(activity.fontAdapter, activity.viewModel.hasSelectedFonts, activity.viewModel.isHideFontsKeyboard)
        }
        activity.pageChanging = false
        if (activity.lastPage != null) {
            AppSession.getInstance().refresh()
        }
        activity.lastPage = position
        if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            val fontName = activity.currentFontName()
            if (fontName != null) {
                AppSession.getInstance().track(fontName)
                activity.fontChanged = true
            }
        }
        """custom ${when (position) {
            0 -> "bj"
            1 -> "key"
            else -> "font"
        }}""".let {
            kotlin.reflect.o_2.M(activity, "keyboard_custom", it)
        }
    }
}

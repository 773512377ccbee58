/*
 * Reacts to the pager's scroll state. When the user starts dragging, the tab selection is cleared,
 * and the keyboard for the current page is flagged hidden if that page has a selection. Pages 0, 1
 * and 2 map to background, keys and fonts; any other page or scroll state changes nothing.
 */
package fonts.keyboard.fontboard.stylish.diytheme

import androidx.recyclerview.widget.RecyclerView

class ViewPagerScrollListener(
    private val activity: CustomActivity
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, state: Int) {

        when (state) {
            // Once the user starts dragging, hide the keyboard of the current page if it has a selection
            RecyclerView.SCROLL_STATE_DRAGGING -> {
                activity.viewPager.currentItem
                // This runs on every drag, before the page check and whether or not anything is
                // selected.
                activity.selectTab(null, false)

                when (activity.viewPager.currentItem) {
                    0 -> {
                        if (activity.keyboardState.hasSelectedBackground) {
                            activity.keyboardState.isHideBackgroundKeyboard = true
                        }
                    }
                    1 -> {
                        if (activity.keyboardState.hasSelectedKey) {
                            activity.keyboardState.isHideKeyKeyboard = true
                        }
                    }
                    2 -> {
                        if (activity.keyboardState.hasSelectedFonts) {
                            activity.keyboardState.isHideFontsKeyboard = true
                        }
                    }
                }
            }
        }
    }

}

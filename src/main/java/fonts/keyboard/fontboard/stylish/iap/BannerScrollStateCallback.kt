/*
 * Clears all pending callbacks and messages on the activity's delayHandler as soon as the user
 * starts dragging the banner.
 */
package fonts.keyboard.fontboard.stylish.iap

import androidx.viewpager2.widget.ViewPager2

class BannerScrollStateCallback(private val activity: SubscribeActivity) : ViewPager2.OnPageChangeCallback() {
    override fun onPageScrollStateChanged(state: Int) {
        if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
            activity.delayHandler.removeCallbacksAndMessages(null)
        }
    }
}

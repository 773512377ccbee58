/*
 * Keeps the banner title and indicator in step with the endlessly paged banner by folding each
 * selected position back onto the real image list.
 */
package fonts.keyboard.fontboard.stylish.iap

import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2

internal class BannerPageChangeCallback(private val activity: SubscribeActivity) :
    ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        if (position < 0) {
            return
        }
        activity.currentPage = position
        val adapter = activity.bannerAdapter!!
        // With 3 images, position 7 gives index 1.
        val index = position % adapter.imageIds.size
        (activity.titleText as TextView).setText(
            activity.bannerTitles.get(
                index
            )
        )
        activity.updateIndicator(index)
    }
}

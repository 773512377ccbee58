/*
 * Tests BottomBannerAdManager as the home screen wires it: onAdShown calls showAd into a
 * FrameLayout that is the activity's content. Without a purchase, the container ends with one
 * TextView child reading "Ad". With a premium product saved first, it stays empty. The xxhdpi
 * qualifier gives the density the banner's layout is measured in.
 */
package app.ads

import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import billing.cache.PurchaseCache
import com.google.android.lib.core.AppContextHolder
import fonts.keyboard.fontboard.stylish.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AppTestRunner::class)
@Config(application = Application::class, qualifiers = "xxhdpi")
class BottomBannerAdManagerTest {

    /** The home screen's wiring: the banner listener puts the loaded ad into the container (as AdCloseCallback does). */
    private fun homeBanner(): FrameLayout {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        AppContextHolder.appContext = activity.application
        val container = FrameLayout(activity)
        activity.setContentView(container)
        val manager = BottomBannerAdManager()
        manager.listener = object : BannerAdManager.BannerAdListener {
            // The listener itself calls showAd, so the container only fills if the load reaches
            // onAdShown.
            override fun onAdShown() = manager.showAd(activity, container)
        }
        manager.loadAd(activity)
        // Draining the main looper lets the load's posted work, and so the listener, run before
        // the container is returned.
        shadowOf(Looper.getMainLooper()).idle()
        return container
    }

    @Test
    fun homeBannerShowsThePlaceholderAd() {
        val container = homeBanner()
        // Exactly one child: the ad view, which is the placeholder TextView checked next.
        assertEquals(1, container.childCount)
        assertEquals("Ad", (container.getChildAt(0) as TextView).text.toString())
    }

    @Test
    fun premiumLoadsNoBanner() {
        // The app context is set before savePurchases; homeBanner then sets it again from its own
        // activity.
        AppContextHolder.appContext = Robolectric.buildActivity(AppCompatActivity::class.java).get().application
        // Test code alone makes the purchase appear.
        PurchaseCache.savePurchases(listOf("premium.yearly.trial"))
        // The purchase is saved before homeBanner loads, so the load adds nothing and the
        // container has zero children.
        assertEquals(0, homeBanner().childCount)
    }
}

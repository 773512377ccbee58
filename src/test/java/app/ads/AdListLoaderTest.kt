/*
 * Tests AdListLoader, a full-screen ad loader, through a listener that appends each callback's
 * name to events. A load followed by a show yields exactly impression then close, sets isRewarded
 * and leaves no ad ready. With a premium purchase saved, loading readies nothing and fires no
 * callback. JUnit builds a new test class instance per test, so events, activity and loader start
 * fresh each time.
 */
package app.ads

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import billing.cache.PurchaseCache
import com.google.android.lib.core.AppContextHolder
import fonts.keyboard.fontboard.stylish.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class AdListLoaderTest {
    private val events = mutableListOf<String>()
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val loader = AdListLoader().apply {
        listener = object : FullAdManager.FullAdListener {
            override fun onAdLoaded() { events += "loaded" }
            override fun onAdImpression() { events += "impression" }
            override fun onAdFailed() { events += "failed" }
            override fun onAdClose() { events += "close" }
        }
    }

    @Test
    fun watchedAdReportsItsCallbacksInOrderAndGrantsTheReward() {
        // The app context is set before loadAd, since both tests load right after it.
        AppContextHolder.appContext = activity.application
        loader.loadAd(activity)
        // Draining the main looper lets a load posted there finish before readiness is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(loader.isAdReady(activity))

        loader.showAd(activity)
        // The exact list shows that onAdLoaded never fires in this flow; only the show's
        // impression and close do.
        assertEquals(listOf("impression", "close"), events)
        // The unlock (PreviewDialogFragment, WidgetPreviewDialog) reads this flag on close.
        assertTrue(loader.isRewarded)
        // A shown ad is used up: readiness is false again until the next load.
        assertFalse(loader.isAdReady(activity))
    }

    @Test
    fun premiumLoadsNoInterstitial() {
        AppContextHolder.appContext = activity.application
        // A saved premium product id makes the load a no-op: nothing becomes ready and events
        // stays empty.
        PurchaseCache.savePurchases(listOf("premium.weekly"))
        loader.loadAd(activity)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(loader.isAdReady(activity))
        assertEquals(emptyList<String>(), events)
    }
}

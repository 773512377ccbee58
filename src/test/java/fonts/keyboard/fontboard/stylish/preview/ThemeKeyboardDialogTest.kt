/*
 * Takes the native card from load to dismissal. A bare FragmentActivity hosts both the load and
 * ThemeKeyboardDialog. A listener on the manager records the load, and the dialog then takes the
 * card from that same manager. The manager's shown flag connects the two halves: it is true while
 * the dialog displays the card and false after the close icon, which is how the slot is freed.
 */
package fonts.keyboard.fontboard.stylish.preview

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ads.NativeAdManager
import app.ads.NativeCardAdManager
import billing.cache.PurchaseCache
import com.google.android.lib.core.AppContextHolder
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * A plain Application runs here, so the test sets AppContextHolder itself at the start.
 */
@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class ThemeKeyboardDialogTest {
    /**
     * Native card (the watch-ad fallback of the theme and widget previews): the preview card manager loads
     * the card, the card dialog shows it, and its close icon dismisses the dialog and frees the card slot.
     */
    @Test
    fun loadedCardShowsInTheCardDialogAndCloses() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        AppContextHolder.appContext = host.application
        // No saved purchases, so the run does not depend on a subscription left by another test.
        PurchaseCache.savePurchases(emptyList())
        // Clearing previewInstance before getInstance means no card or shown state from an earlier
        // test is carried over.
        NativeCardAdManager.previewInstance = null
        var loaded = false
        val manager = NativeCardAdManager.getInstance()
        // Only onAdLoaded matters. The flag it sets proves that the load finished before the
        // dialog is created.
        manager.listener = object : NativeAdManager.NativeAdListener {
            override fun onAdLoaded() { loaded = true }
            override fun onAdFailed() {}
            override fun onAdClosed() {}
        }
        manager.loadAd(host)
        // idle() runs every task queued on the main looper, so the load completes before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(loaded)

        val dialog = ThemeKeyboardDialog()
        dialog.show(host.supportFragmentManager, "card")
        shadowOf(Looper.getMainLooper()).idle()
        val card = dialog.requireView().findViewById<LinearLayout>(R.id.preview_card_layout)
        // The first child of the card layout is the TextView that the test ad renders with the
        // text Ad.
        assertEquals("Ad", (card.getChildAt(0) as TextView).text.toString())
        assertTrue(manager.shown)

        dialog.requireView().findViewById<View>(R.id.iv_close).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // After the click and an idle, the dialog is removed and shown is false again, ready for a
        // later card.
        assertFalse(dialog.isAdded)
        assertFalse(manager.shown)
    }
}

/*
 * Checks the card ad screen against a card that the NativeCardAdManager instance already holds, so
 * the load has to run and settle before CenterCardAdActivity is built.
 */
package fonts.keyboard.fontboard.stylish.preview

import android.app.Activity
import android.os.Looper
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import app.ads.NativeCardAdManager
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The full-screen card ad: it shows the preview card that an earlier screen loaded (the ad
 * stand-in loads at once) and Back closes it with RESULT_OK.
 */
@RunWith(AppTestRunner::class)
class CenterCardAdActivityTest {
    @Test
    fun showsLoadedCardAndBackReturnsOk() {
        // Any FragmentActivity can host loadAd, and the test reads the card back from the manager
        // rather than from this activity.
        val loader = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        NativeCardAdManager.getInstance().loadAd(loader)
        // Advancing the main looper by 50 ms lets queued load work finish first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))

        val controller = Robolectric.buildActivity(CenterCardAdActivity::class.java).setup()
        val activity = controller.get()
        // Exactly one child shows that the card is added to the layout only once.
        assertEquals(1, activity.findViewById<LinearLayout>(R.id.preview_card_layout).childCount)

        // Back goes through the dispatcher, so the activity's own back handling must set the
        // result and finish.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
    }
}

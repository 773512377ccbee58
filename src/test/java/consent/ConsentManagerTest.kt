/*
 * Tests the consent flow from a clean static state. ConsentCache.init loads a form into the
 * ConsentManager singleton, and showConsentForm shows it and handles its dismissal. Afterwards the
 * UMP consent status is OBTAINED, the singleton instance is null and ConsentCache no longer marks
 * a form as showing.
 */
package consent

import android.app.Application
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.handler.HandlerHolder
import app.systembar.ConsentCache
import app.systembar.ConsentPrefsHolder
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import fonts.keyboard.fontboard.stylish.AppTestRunner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class ConsentManagerTest {
    /**
     * Privacy consent: after the splash's init has loaded the form, the main screen's check shows it
     * (ConsentManager.showConsentForm); once dismissed, consent is recorded and the consent state is dropped.
     */
    @Test
    fun loadedFormIsShownAndItsDismissalEndsTheConsentState() {
        // Clears every static the flow reads, including HandlerHolder.callback, so no earlier
        // test's init, prefs or pending callback affects this one.
        ConsentPrefsHolder.instance = null
        ConsentCache.initRunning = false
        ConsentCache.initFinished = false
        HandlerHolder.callback = null
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ConsentCache.init(activity)
        // Draining the main looper delivers the posted load callbacks, after which the form is
        // held.
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(ConsentManager.getInstance().consentForm)

        ConsentManager.getInstance().showConsentForm(activity)
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(ConsentInformation.ConsentStatus.OBTAINED, UserMessagingPlatform.getConsentInformation(activity).consentStatus)
        // The dismissal clears ConsentManager.instance itself; getInstance would create a new one,
        // so the field is read directly.
        assertNull(ConsentManager.instance)
        assertFalse(ConsentCache.isFormShowing)
    }
}

/*
 * Privacy consent: ConsentCache, and the settings row (SettingGdprClickListener). SettingActivity's
 * onCreate runs the signing check (in force): the row's listener is driven on the page behind it.
 */
package app.systembar

import android.app.Application
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.home.PrivacyPolicyActivity
import fonts.keyboard.fontboard.stylish.home.SettingActivity
import fonts.keyboard.fontboard.stylish.home.SettingGdprClickListener
import fonts.keyboard.fontboard.stylish.home.setting.PolicyCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class ConsentCacheTest {
    @Before
    fun freshState() {
        ConsentPrefsHolder.instance = null
        ConsentCache.initRunning = false
        ConsentCache.initFinished = false
    }

    @Test
    fun consentStatusIsKeptInTheGdprPrefs() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        ConsentCache.init(activity)

        assertTrue(ConsentCache.initFinished)
        // After init, the gdpr preference file "alpha_gdpr_prefs" holds 2 under "k_ics", and
        // getStatus returns the same value.
        assertEquals(2, activity.getSharedPreferences("alpha_gdpr_prefs", 0).getInt("k_ics", 0))
        assertEquals(2, ConsentCache.getStatus(activity))
    }

    @Test
    fun settingsPrivacyRowOpensTheConsentPageOnlyWhereConsentApplies() {
        // get() without setup creates the activity without running onCreate, so the signing check
        // never runs.
        val page = Robolectric.buildActivity(SettingActivity::class.java).get()
        val prefs = ConsentPrefsHolder.factory.getInstance(page).prefs

        // commit writes synchronously, so the listener reads the new status at once.
        prefs.edit().putInt("k_ics", 2).commit()
        SettingGdprClickListener(page).onClick(View(page))
        // Status 2 opens PrivacyPolicyActivity.
        assertEquals(PrivacyPolicyActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)

        prefs.edit().putInt("k_ics", 1).commit()
        SettingGdprClickListener(page).onClick(View(page))
        // Status 1 opens PolicyCompatActivity instead.
        assertEquals(PolicyCompatActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
    }
}

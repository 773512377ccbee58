/*
 * Sets the device language through Robolectric qualifiers and the user's choice through
 * MultiLanguageUtil's current config, then reads LocaleUtils.getLanguageSetting.
 */
package fonts.keyboard.fontboard.stylish.common.utils

import android.app.Application
import com.google.android.lib.core.language.MultiLanguageUtil
import fonts.keyboard.fontboard.stylish.AppTestRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The app language: the user's choice, else the system language when the app offers it, else English. */
@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class LocaleUtilsTest {
    /**
     * The choice is set on the config object MultiLanguageUtil returns, which may outlive one
     * test, so it is emptied after each test.
     */
    @After
    fun clearChoice() {
        MultiLanguageUtil.getCurLanConfig().selectedLanCountry = ""
    }

    @Test
    @Config(qualifiers = "es")
    fun followsAnOfferedSystemLanguageUntilOneIsChosen() {
        val ctx = RuntimeEnvironment.getApplication()
        // "es" is offered and no choice is stored, so the system language comes back as it is.
        assertEquals("es", LocaleUtils.getLanguageSetting(ctx))
        // A stored choice wins over the system language.
        MultiLanguageUtil.getCurLanConfig().selectedLanCountry = "de"
        assertEquals("de", LocaleUtils.getLanguageSetting(ctx))
    }

    @Test
    @Config(qualifiers = "ja")
    fun fallsBackToEnglishForASystemLanguageTheAppDoesNotOffer() {
        assertEquals("en", LocaleUtils.getLanguageSetting(RuntimeEnvironment.getApplication()))
    }
}

package fonts.keyboard.fontboard.stylish.ai

import android.app.Application
import android.view.View
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.home.MainActivity
import fonts.keyboard.fontboard.stylish.iap.SubscribeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import prefs.Analytics
import settings.AutoCorrectSettings
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The rules under the AI screens (AiActivity started by its intent behind its signing check):
 * what a check without mistakes, a failed request, a missing network and spent free uses show, and
 * where closing a screen opened from the keyboard leads.
 */
@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class AiScreenRulesTest : WithAiServer() {
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    private fun AiActivity.submit(text: String) {
        findViewById<EditText>(R.id.etInput).setText(text)
        tap(findViewById(R.id.btnSubmit))
    }

    /** A text without mistakes shows the no-mistakes line (not the result card) and costs a free use. */
    @Test
    fun grammarWithoutMistakesSaysSo() {
        val activity = startAiScreen(3)
        activity.submit("She goes to school.")
        assertTrue(runUntil { activity.findViewById<View>(R.id.viewProgress).isShown })
        assertEquals(View.GONE, activity.findViewById<View>(R.id.layoutEmpty).visibility)
        assertEquals("2", activity.findViewById<View>(R.id.vHelperSpace).shownText)
    }

    /** A pair the server can't translate ends on the error panel, and the free use is kept. */
    @Test
    fun failedTranslationShowsTheErrorPanel() {
        Analytics.putString(app, "target_lang", "de")
        val activity = startAiScreen(1)
        activity.submit("I have a cat.")
        assertTrue(runUntil { activity.findViewById<View>(R.id.layoutError).isShown })
        assertEquals("3", activity.findViewById<View>(R.id.vHelperSpace).shownText)
        assertTrue(activity.findViewById<View>(R.id.btnSubmit).isEnabled)
    }

    /** A subscriber's offline mode sends nothing: the tone screen shows its error panel after the loading one. */
    @Test
    fun offlineModeShowsTheErrorPanel() {
        val activity = startAiScreen(2)
        subscribe()
        Analytics.putBoolean(app, "is_offline_mode", true)
        activity.submit("see you tomorrow")
        assertTrue(runUntil(5) { activity.findViewById<View>(R.id.layoutError).isShown })
    }

    /** With the day's free uses spent, an unpaid check opens the subscription screen instead. */
    @Test
    fun spentFreeUsesLeadToSubscription() {
        val today = SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date()).toInt()
        Analytics.putInt(app, today * 10, "free_times_ai")
        val activity = startAiScreen(1)
        activity.submit("I have a cat.")
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(SubscribeActivity::class.java.name, intent.component!!.className)
        assertEquals("freetimes", intent.getStringExtra("entrance"))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.layoutIdle).visibility)
    }

    /**
     * Translation is free up to 3000 characters: past that the counter turns red but submit stays
     * on, and an unpaid submit opens the subscription screen for "character"; a subscriber's is sent.
     */
    @Test
    fun longTranslationNeedsTheSubscription() {
        val activity = startAiScreen(1)
        activity.submit("I have a cat. ".repeat(215))
        assertEquals("3010/3000", activity.findViewById<View>(R.id.tvCharCount).shownText)
        assertTrue(activity.findViewById<View>(R.id.btnSubmit).isEnabled)
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(SubscribeActivity::class.java.name, intent.component!!.className)
        assertEquals("character", intent.getStringExtra("entrance"))
        subscribe()
        tap(activity.findViewById(R.id.btnSubmit))
        assertNull(shadowOf(activity).nextStartedActivity)
        assertTrue(runUntil { activity.findViewById<View>(R.id.btnCopy).isShown })
    }

    /**
     * The keyboard panel's "view more" hands its text, result and languages over through the AI
     * store (as TranslationView.jumpToApp does): the screen opens showing them, and takes them once.
     */
    @Test
    fun handedOverResultIsShown() {
        val store = AutoCorrectSettings.Holder.instance
        store.inputMap["input_text"] = "I have a cat."
        store.inputMap["result_text"] = "Tengo un gato."
        store.inputMap["source_lang"] = Language("en")
        store.inputMap["target_lang"] = Language("es")
        val activity = startAiScreen(1, "from_keyboard")
        assertEquals("I have a cat.", activity.findViewById<View>(R.id.etInput).shownText)
        assertEquals("Tengo un gato.", activity.findViewById<View>(R.id.tvResultText).shownText)
        assertTrue(activity.findViewById<View>(R.id.tvResultText).isShown)
        assertEquals("en", activity.findViewById<View>(R.id.tv_sel_source_lang).shownText)
        assertTrue(store.data.isEmpty())
    }

    /** Closing a screen the keyboard opened goes to MainActivity with the AI hub as its pending action. */
    @Test
    fun closingAKeyboardOpenedScreenReturnsToTheHub() {
        val activity = startAiScreen(1, "from_keyboard")
        AutoCorrectSettings.Holder.instance.pendingAction = null
        activity.finish()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals("goto_ai_action", AutoCorrectSettings.Holder.instance.pendingAction)
        val fromHub = startAiScreen(1)
        fromHub.finish()
        assertNull(shadowOf(fromHub).nextStartedActivity)
    }
}

package fonts.keyboard.fontboard.stylish.ai

import android.app.Application
import android.view.View
import android.widget.EditText
import app.diacritics.FontTextConverter
import app.fonts.FontEmojiManager
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class TranslationScreenTest : WithAiServer() {
    /**
     * The translation screen as the hub's card opens it (AiActivity, action 1, from the hub; the
     * card's signing check stays in front): typed text and the submit button bring the local
     * server's translation into the result card, and its copy button puts it on the clipboard.
     */
    @Test
    fun submittedTextComesBackTranslated() {
        val activity = startAiScreen(1)
        activity.findViewById<EditText>(R.id.etInput).setText("I have a cat.")
        tap(activity.findViewById(R.id.btnSubmit))
        val result = activity.findViewById<View>(R.id.tvResultText)
        assertTrue(runUntil { activity.findViewById<View>(R.id.btnCopy).isShown })
        assertEquals("Tengo un gato.", result.shownText)
        tap(activity.findViewById(R.id.btnCopy))
        val clip = activity.getSystemService(android.content.ClipboardManager::class.java).primaryClip!!
        assertEquals("Tengo un gato.", clip.getItemAt(0).text.toString())
    }

    /**
     * The language row under the input opens the language picker; the target picked there is the
     * one the next request asks for, and it is kept for the next visit.
     */
    @Test
    fun languageRowPicksTheTargetLanguage() {
        val activity = startAiScreen(1)
        tap(activity.findViewById(R.id.viewOverlay))
        ShadowLooper.idleMainLooper()
        val fragment = activity.supportFragmentManager.findFragmentByTag("TranslationFragment")!!
        val picker = fragment.childFragmentManager.fragments.single() as TranslationPickerFragment
        picker.targetLanguagePicker.value = picker.targetLanguages.indexOf("en")
        tap(picker.requireView().findViewById(R.id.btn_picker_confirm))
        ShadowLooper.idleMainLooper()
        assertEquals("en", activity.findViewById<View>(R.id.tv_sel_target_lang).shownText)

        activity.findViewById<EditText>(R.id.etInput).setText("Tengo un gato.")
        tap(activity.findViewById(R.id.btnSubmit))
        assertTrue(runUntil { activity.findViewById<View>(R.id.btnCopy).isShown })
        assertEquals("Have a cat.", activity.findViewById<View>(R.id.tvResultText).shownText)
        assertEquals("en", prefs.Analytics.getString(activity, "target_lang", ""))
    }

    /**
     * Text typed in a styled font goes back to plain letters before the AI screens send it
     * (FontTextConverter, as their view models call it), however long it is.
     */
    @Test
    fun longStyledTextTurnsBackIntoPlainLetters() {
        val fonts = FontEmojiManager.Holder.INSTANCE
        fonts.initialize(RuntimeEnvironment.getApplication())
        val bold = fonts.fontBeans.first { it.font.type == "bold" }.fontTextMap
        assertEquals("hi".repeat(50000), FontTextConverter.convert("${bold['h']}${bold['i']}".repeat(50000)))
    }
}

/*
 * Opens the font and language picker in its two modes, chosen by the integer under EXTRA_KEY: 1
 * shows the font list and hides the language list, 2 does the reverse. The font test resets the
 * shared FontEmojiManager instance and the saved font to normal first, so the bold pick is seen
 * both in Analytics and in convertText. The language test picks a language other than the current
 * one and confirms it with done, which saves it and closes the screen.
 */
package fonts.keyboard.fontboard.stylish.home

import android.content.Intent
import android.view.View
import android.widget.TextView
import app.fonts.FontEmojiManager
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.utils.LocaleUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import prefs.Analytics

/**
 * The keyboard's font and language picker. onCreate ends in a signing-certificate check
 * (SignatureVerifier.getSignature(...).substring(1844, 1875)), so the screen is built behind it
 * through its own layout, initViews and bindClickListeners.
 */
@RunWith(AppTestRunner::class)
class SelectFontActivityTest {

    /**
     * Builds the screen behind onCreate and lays the whole decor view out at 1080 by 1920, since
     * findViewHolderForAdapterPosition finds no holder for rows that were never laid out.
     */
    private fun open(type: Int): SelectFontActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), SelectFontActivity::class.java)
            .putExtra(SelectFontActivity.EXTRA_KEY, type)
        val screen = attachHost(Robolectric.buildActivity(SelectFontActivity::class.java, intent).get())
        screen.setContentView(screen.getLayoutId())
        screen.initViews()
        screen.bindClickListeners()
        val root = screen.window.decorView
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        return screen
    }

    @Test
    fun pickedFontBecomesTheKeyboardsFontAndScreenCloses() {
        val context = RuntimeEnvironment.getApplication()
        val manager = FontEmojiManager.Holder.INSTANCE
        // FontEmojiManager.Holder.INSTANCE and the saved font are shared state, so both are reset
        // before initialize and the test does not start from a font picked elsewhere.
        Analytics.putString(context, "selected_font", "normal")
        manager.selectedFont = null
        manager.initialize(context)
        val screen = open(1)
        assertEquals(View.VISIBLE, screen.fontsScrollView.visibility)
        assertEquals(View.GONE, screen.languageRecyclerView.visibility)

        val fonts = screen.fontAdapter.fontItems!!
        val index = fonts.indexOfFirst { it.font.type == "bold" }
        // The row's font_tv text view is what gets tapped, and it shows the font's name.
        val row = screen.fontRecyclerView.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<TextView>(R.id.font_tv)
        assertEquals(fonts[index].font.fontName, row.text.toString())
        row.performClick()

        assertEquals("bold", Analytics.getString(context, "selected_font", ""))
        // After the pick, convertText turns "hi" into the bold form, two surrogate pairs, instead
        // of leaving it plain.
        assertEquals("\uD835\uDC21\uD835\uDC22", manager.convertText(context, "hi"))
        assertTrue(screen.isFinishing)
    }

    @Test
    fun languageModeSavesThePickedLanguageOnDone() {
        val screen = open(2)
        assertEquals(View.VISIBLE, screen.languageRecyclerView.visibility)
        assertEquals(View.GONE, screen.fontsScrollView.visibility)

        val languages = screen.languageAdapter.languages!!
        // Takes the first language whose type differs from currentLanguage, so a successful save
        // must change the setting; -1 if every entry matched.
        val index = languages.indexOfFirst { it!!.languageType != screen.currentLanguage }
        val row = screen.languageRecyclerView.findViewHolderForAdapterPosition(index)!!.itemView.findViewById<TextView>(R.id.name_tv)
        assertEquals(languages[index]!!.languageName, row.text.toString())
        row.performClick()
        // The row tap alone is not checked; the setting is read only after done is tapped.
        screen.languageDoneTv.performClick()

        assertEquals(languages[index]!!.languageType, LocaleUtils.getLanguageSetting(screen))
        assertNotEquals(screen.currentLanguage, LocaleUtils.getLanguageSetting(screen))
        assertTrue(screen.isFinishing)
    }
}

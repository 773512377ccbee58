/*
 * The letter-order page: the chosen order shows in its preview and is saved where the keyboard reads it.
 */
package fonts.keyboard.fontboard.stylish.home.setting

import android.app.Application
import android.os.Looper
import android.view.View
import com.google.android.lib.core.AppContext
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.input.inputmethod.keyboard.KeyboardLayoutSet
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import settings.ThemeStore

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class LetterOrderActivityTest {
    /** The store keeps the order in memory: later tests read it from their own prefs again. */
    @After
    fun forgetOrder() {
        ThemeStore.getInstance().letterOrderId = -1
    }

    @Test
    fun chosenLetterOrderIsSavedWhereTheKeyboardReadsIt() {
        AppContext.a = RuntimeEnvironment.getApplication() // what FontsKeyboardApp hands the page's session tracker
        val page = Robolectric.buildActivity(LetterOrderActivity::class.java).setup().get()

        // The page wires no back button (Cancel closes it), so its layout shows none that would do nothing.
        assertNull(page.findViewById<View>(R.id.back_img) ?: page.findViewById(R.id.mid_back_img))
        page.findViewById<View>(R.id.layoutOptionTwo).performClick()
        assertTrue(page.findViewById<View>(R.id.layoutOptionTwo).isSelected)
        page.findViewById<View>(R.id.layoutOptionThree).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("azerty", page.keyboardView!!.keyboard.keys.take(6).joinToString("") { it.tag })
        page.findViewById<View>(R.id.layoutOptionFour).performClick()

        assertEquals(3, prefs.Analytics.getInt(page, -1, "user_kl_id"))
        assertEquals(3, ThemeStore.getInstance().getLetterOrder(page))
        assertTrue(page.isFinishing)
        // The keyboard builds its layout set under the builder's default name.
        val keyboard = KeyboardLayoutSet.KeyboardLayoutBuilder(page, null).setKeyboardSize(1080, 600).build()
        assertEquals("azerty", keyboard.getKeyboard(0, false).keys.take(6).joinToString("") { it.tag })
    }
}

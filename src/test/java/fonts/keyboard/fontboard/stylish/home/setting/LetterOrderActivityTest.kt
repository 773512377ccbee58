/*
 * The letter-order page: the chosen order is saved where the keyboard reads it.
 */
package fonts.keyboard.fontboard.stylish.home.setting

import android.app.Application
import android.view.View
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import settings.ThemeStore

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class LetterOrderActivityTest {
    @Test
    fun chosenLetterOrderIsSavedWhereTheKeyboardReadsIt() {
        val page = Robolectric.buildActivity(LetterOrderActivity::class.java).setup().get()

        page.findViewById<View>(R.id.layoutOptionTwo).performClick()
        assertTrue(page.findViewById<View>(R.id.layoutOptionTwo).isSelected)
        page.findViewById<View>(R.id.layoutOptionFour).performClick()

        assertEquals(2, prefs.Analytics.getInt(page, -1, "user_kl_id"))
        assertEquals(2, ThemeStore.getInstance().getLetterOrder(page))
        assertTrue(page.isFinishing)
    }
}

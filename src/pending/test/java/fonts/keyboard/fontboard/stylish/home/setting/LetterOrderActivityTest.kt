/*
 * Waits here with its code (LetterOrderActivity needs albedor.AppSession, diytheme.ThemeStorage and
 * common.utils.BackgroundUtils in the build).
 */
package fonts.keyboard.fontboard.stylish.home.setting

import android.app.Application
import fonts.keyboard.fontboard.stylish.AppTestRunner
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
    fun savedLetterOrderIsWhatTheKeyboardReads() {
        val page = Robolectric.buildActivity(LetterOrderActivity::class.java).get()
        page.selectedMode = 3

        LetterOrderSaveClickListener(page, 1).onClick(null)

        assertEquals(3, prefs.Analytics.getInt(page, -1, "user_kl_id"))
        assertEquals(3, ThemeStore.getInstance().getLetterOrder(page))
        assertTrue(page.isFinishing)
    }
}

/*
 * The keyboard-height page. Its onCreate runs the signing checks, which stay in force: the save
 * button's listener is driven on the page behind them.
 */
package fonts.keyboard.fontboard.stylish.home.setting

import android.app.Application
import android.view.View
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.home.attachHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.annotation.Config
import settings.ThemeStore

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class KeyboardHeightActivityTest {
    @Test
    fun savedHeightIsWhatTheKeyboardReads() {
        val page = Robolectric.buildActivity(KeyboardHeightActivity::class.java).get()
        page.heightMode = 2

        KeyboardHeightSaveClickListener(page, 1).onClick(null)

        assertEquals(2, prefs.Analytics.getInt(page, -1, "user_kh_type"))
        assertEquals(2, ThemeStore.getInstance().getKeyboardHeight(page))
        assertTrue(page.isFinishing)
    }

    /** With no height saved, the page marks Medium (its DEFAULT_HEIGHT_MODE 0) and the keyboard reads the same. */
    @Test
    fun nothingSavedStartsAtMedium() {
        ThemeStore.getInstance().keyboardHeightType = -1
        val page = attachHost(Robolectric.buildActivity(KeyboardHeightActivity::class.java).get())
        page.bindContentView()
        page.initViews()
        assertTrue(page.findViewById<View>(R.id.view_option_medium).isSelected)
        assertEquals(KeyboardHeightActivity.DEFAULT_HEIGHT_MODE, ThemeStore.getInstance().getKeyboardHeight(page))
        // Applying a theme reloads the store; with nothing saved it stays at medium.
        ThemeStore.getInstance().sync(0, page)
        assertEquals(KeyboardHeightActivity.DEFAULT_HEIGHT_MODE, ThemeStore.getInstance().getKeyboardHeight(page))
    }
}

package fonts.keyboard.fontboard.stylish.home

import android.view.KeyEvent
import androidx.fragment.app.Fragment
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.ai.AiHubFragment
import fonts.keyboard.fontboard.stylish.appwidgets.WidgetFragment
import fonts.keyboard.fontboard.stylish.home.fragment.ThemeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/**
 * The bottom tabs. MainActivity's onCreate (and handlePendingAction, which opens a tab for a
 * pending action) begin with a signing-certificate check, so the test drives the tab state and
 * updateTabSelection from behind it. The fonts tab is left out: its fragment loads the font list
 * behind another signing check as soon as its view is made.
 */
@RunWith(AppTestRunner::class)
class MainActivityTest {

    private fun MainActivity.shown(): List<Class<out Fragment>> {
        supportFragmentManager.executePendingTransactions()
        return supportFragmentManager.fragments.filter { !it.isHidden }.map { it.javaClass }
    }

    @Test
    fun tabsSwitchFragmentsAndBackReturnsToThemes() {
        val main = attachHost(Robolectric.buildActivity(MainActivity::class.java).get())
        main.setContentView(R.layout.activity_main)
        main.initViews()
        main.updateTabSelection()
        assertEquals(listOf(ThemeFragment::class.java), main.shown())

        for ((tab, cls) in listOf(2 to AiHubFragment::class.java, 3 to WidgetFragment::class.java)) {
            main.currentTab = tab
            main.updateTabSelection()
            assertEquals(listOf(cls), main.shown())
        }
        // Each tab's fragment is made once and found again on the next switch.
        main.currentTab = 2
        main.updateTabSelection()
        assertEquals(3, main.supportFragmentManager.fragments.size)
        assertTrue(main.aiTabImg.isSelected)

        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertEquals(0, main.currentTab)
        assertEquals(listOf(ThemeFragment::class.java), main.shown())
    }
}

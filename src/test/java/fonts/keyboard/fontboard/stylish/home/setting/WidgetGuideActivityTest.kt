package fonts.keyboard.fontboard.stylish.home.setting

import android.app.Application
import android.content.Intent
import android.view.View
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The widget guide's onCreate ends in the signing checks, which stay in force: the page is laid
 * out and bound behind them, as BaseActivity.onCreate does.
 */
@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class WidgetGuideActivityTest {
    @Test
    fun guideLeadsToTheHomeScreenAndBackCloses() {
        val page = Robolectric.buildActivity(WidgetGuideActivity::class.java).get()
        page.bindContentView()
        page.setupViews()

        page.findViewById<View>(R.id.btn_back_launcher_home).performClick()
        val home = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_MAIN, home.action)
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME))

        page.findViewById<View>(R.id.mid_back_bg).performClick()
        assertTrue(page.isFinishing)
    }
}

package fonts.keyboard.fontboard.stylish.home

import android.app.Application
import android.view.View
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.home.setting.PolicyCompatActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The privacy page that Settings' GDPR row opens. Its onCreate checks the signing certificate after
 * the base class has built the screen, so the test starts behind that check with the page's own
 * layout and click binding. The policy page it opens is handed its address under a hidden extra
 * key (it decodes to ""), so only which page opens is checked.
 */
@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class PrivacyPolicyActivityTest {
    @Test
    fun personalDataOpensThePolicyPageAndBackCloses() {
        val page = attachHost(Robolectric.buildActivity(PrivacyPolicyActivity::class.java).get())
        page.setContentLayout()
        page.bindClickListeners()

        page.findViewById<View>(R.id.rl_personal_data).performClick()
        assertEquals(PolicyCompatActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)
        page.findViewById<View>(R.id.mid_back_bg).performClick()
        assertTrue(page.isFinishing)
    }
}

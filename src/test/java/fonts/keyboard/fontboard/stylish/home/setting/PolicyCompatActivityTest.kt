/*
 * Checks that a page started through PolicyCompatActivity.start uses its own MaterialToolbar as
 * the support action bar. A plain AppCompatActivity host calls start, its shadow hands back the
 * started intent, and that intent builds the policy activity, so the page sees exactly the extras
 * start put in.
 */
package fonts.keyboard.fontboard.stylish.home.setting

import android.app.Application
import android.graphics.Color
import androidx.appcompat.app.AppCompatActivity
import com.google.android.material.appbar.MaterialToolbar
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class PolicyCompatActivityTest {
    @Test
    fun policyPageOpensWithItsToolbarAsTheActionBar() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        PolicyCompatActivity.start(host, "Privacy policy", "", Color.WHITE)
        val started = shadowOf(host).nextStartedActivity
        assertEquals(PolicyCompatActivity::class.java.name, started.component!!.className)

        // Building from the captured intent gives the page the same extras it would get when the
        // system launches it.
        val page = Robolectric.buildActivity(PolicyCompatActivity::class.java, started).setup().get()
        val toolbar = page.findViewById<MaterialToolbar>(R.id.toolbar)
        // The title goes in through the action bar and is read from the toolbar, so the two match
        // only when that toolbar backs the action bar.
        page.supportActionBar!!.title = "Privacy policy"
        assertEquals("Privacy policy", toolbar.title)
        // DISPLAY_HOME_AS_UP is one bit of displayOptions; masking it and comparing with 0 tests
        // the up arrow alone, whatever the other flags are.
        assertEquals(true, page.supportActionBar!!.displayOptions and androidx.appcompat.app.ActionBar.DISPLAY_HOME_AS_UP != 0)
    }
}

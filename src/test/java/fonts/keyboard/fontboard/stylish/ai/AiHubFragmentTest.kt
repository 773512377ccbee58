package fonts.keyboard.fontboard.stylish.ai

import android.app.Application
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.google.android.lib.core.AppContextHolder
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.home.SettingActivity
import fonts.keyboard.fontboard.stylish.iap.MyIabHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class AiHubFragmentTest {
    /**
     * The AI hub tab in a host activity (MainActivity, its own host, halts on its signing check in
     * onCreate; the feature cards check the signature too, so their screens are tried from
     * AiActivity's intent in the screen tests): an unpaid user sees the pro entry and the discount
     * banner (its card reads a word), which give way to the subscriber's banner once a purchase is
     * reported, and the tools entry opens the settings.
     */
    @Test
    fun hubFollowsThePlanAndOpensSettings() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        AppContextHolder.appContext = host.application
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, AiHubFragment()).commitNow()
        ShadowLooper.idleMainLooper()
        assertTrue(host.findViewById<View>(R.id.tv_header_text).shownText.contains("87"))
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.ll_subscribe).visibility)
        assertEquals(View.GONE, host.findViewById<View>(R.id.group_subscribe_banner).visibility)
        assertEquals("Special offer", host.findViewById<View>(R.id.tv_discount_percent).shownText)

        subscribe()
        MyIabHelper.refresh()
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, host.findViewById<View>(R.id.ll_subscribe).visibility)
        assertEquals(View.VISIBLE, host.findViewById<View>(R.id.group_subscribe_banner).visibility)

        tap(host.findViewById(R.id.ll_tools))
        assertEquals(SettingActivity::class.java.name, shadowOf(host).nextStartedActivity.component!!.className)
    }
}

/*
 * Checks that, with the manifest's own application, the app object is FontsKeyboardApp, the launch
 * intent names SplashActivity, and building Splash with that intent brings it to RESUMED.
 */
package fonts.keyboard.fontboard.stylish

import androidx.lifecycle.Lifecycle
import fonts.keyboard.fontboard.stylish.base.FontsKeyboardApp
import fonts.keyboard.fontboard.stylish.home.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

@RunWith(AppTestRunner::class)
class LauncherTest {
    @Test
    fun launcherIntentStartsSplashUnderTheApp() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is FontsKeyboardApp)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(SplashActivity::class.java.name, launch.component!!.className)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, launch).setup().get()
        assertEquals(Lifecycle.State.RESUMED, splash.lifecycle.currentState)
    }
}

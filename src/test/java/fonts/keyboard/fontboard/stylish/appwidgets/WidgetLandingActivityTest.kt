package fonts.keyboard.fontboard.stylish.appwidgets

import android.content.Intent
import androidx.room.util.f_2
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.home.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import settings.AutoCorrectSettings

/**
 * A tap on a placed widget (its PendingIntent starts the landing page): with the app not open,
 * the landing page hands the widget's intent, extras and all, to the splash and closes.
 */
@RunWith(AppTestRunner::class)
class WidgetLandingActivityTest {
    @Test
    fun widgetTapWithTheAppClosedGoesThroughTheSplash() {
        val app = RuntimeEnvironment.getApplication()
        // The manifest's startup entry keeps the activity stack the landing page reads.
        f_2.StackInitializer().create(app)
        f_2.a?.clear()
        val tap = Intent(app, WidgetLandingActivity::class.java).setAction(Intent.ACTION_VIEW)
            .putExtra("extra_launch_type", "Preview")
            .putExtra("appWidgetId", 12)
        val landing = Robolectric.buildActivity(WidgetLandingActivity::class.java, tap).setup().get()

        val next = shadowOf(landing).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, next.component!!.className)
        assertEquals(12, next.getIntExtra("appWidgetId", 0))
        assertEquals("goto_widget_action", AutoCorrectSettings.Holder.instance.action)
        assertTrue(landing.isFinishing)
    }
}

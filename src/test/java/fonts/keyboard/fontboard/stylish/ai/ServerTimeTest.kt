package fonts.keyboard.fontboard.stylish.ai

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import fonts.keyboard.fontboard.stylish.AppTestRunner
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import prefs.Analytics
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class ServerTimeTest : WithAiServer() {
    /**
     * Server time: the translation screen asks the local server for the time when it resumes; a
     * server day after the stored one gives the day's three free uses back (yesterday's were spent).
     */
    @Test
    fun newServerDayRestoresFreeUses() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        val format = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
        val today = format.format(Date()).toInt()
        val yesterday = format.format(Date(System.currentTimeMillis() - 86_400_000L)).toInt()
        Analytics.putInt(app, yesterday, "server_date_time")
        Analytics.putInt(app, yesterday * 10, "free_times_ai")
        startAiScreen(1)
        assertTrue(runUntil { Analytics.getInt(app, -1, "free_times_ai") == today * 10 + 3 })
    }
}

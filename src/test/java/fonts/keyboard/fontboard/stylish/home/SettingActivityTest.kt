/*
 * Waits here with its code: SettingActivity needs albedor.AppSession and FeedbackActivity in the
 * build, its listeners the home screens they open. Its onCreate runs the signing check (in force):
 * the rows' listeners are driven on the page behind it.
 */
package fonts.keyboard.fontboard.stylish.home

import android.app.Application
import android.content.Intent
import android.view.View
import androidx.appcompat.widget.alpha.activity.FeedbackActivity
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.home.setting.OfflineModeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class SettingActivityTest {
    @Test
    fun rowsOpenTheirScreens() {
        val page = Robolectric.buildActivity(SettingActivity::class.java).get()
        val row = View(page)

        SettingOptionClickListener(page, 1).onClick(row)
        assertEquals(OfflineModeActivity::class.java.name, shadowOf(page).nextStartedActivity.component!!.className)

        SettingOptionClickListener(page, 2).onClick(row)
        val share = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertEquals(Intent.ACTION_SEND, share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.action)

        SettingItemClickListener(page, 4).onClick(row)
        val feedback = shadowOf(page).nextStartedActivityForResult
        assertEquals(FeedbackActivity::class.java.name, feedback.intent.component!!.className)
        assertEquals(601, feedback.requestCode)
    }
}

package fonts.keyboard.fontboard.stylish.home

import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/**
 * The unlock screen: its progress runs to 100, then it shows the success text; close leaves it.
 * onCreate ends in a signing-certificate check (IntegrityCheck.readSignature(...).substring(2411, 2442)),
 * so the screen is built behind it through its own layout, initViews and initData. Its extras (action,
 * target, source) are read under hidden keys that all decode to "", so one extra fills every one of
 * them and a font or kaomoji unlock cannot be asked for (the README notes it); the test sends a source.
 */
@RunWith(AppTestRunner::class)
class UnlockDownloadActivityTest {
    @Test
    fun progressRunsToSuccessAndCloseFinishes() {
        val intent = Intent(RuntimeEnvironment.getApplication(), UnlockDownloadActivity::class.java)
            .putExtra(UnlockDownloadActivity.EXTRA_SOURCE, "share")
        val screen = attachHost(Robolectric.buildActivity(UnlockDownloadActivity::class.java, intent).get())
        screen.setContentView(screen.getLayoutId())
        screen.initViews()
        screen.initData()
        assertEquals(screen.getString(R.string.dialog_unlock_title), screen.findViewById<TextView>(R.id.title_tv).text.toString())
        assertEquals(View.GONE, screen.findViewById<View>(R.id.ly_card_ad).visibility)
        val success = screen.findViewById<View>(R.id.download_success_tv)
        val progress = screen.findViewById<ProgressBar>(R.id.progress)

        assertEquals(View.GONE, success.visibility)
        assertNotEquals(screen.findViewById<TextView>(R.id.title_tv).text, (success as TextView).text)
        // After the progress the screen plays a Lottie animation named by a hidden string (""); Lottie's
        // default failure listener throws on the missing asset whenever its load finishes (README).
        screen.findViewById<LottieAnimationView>(R.id.lottie_view).setFailureListener { }

        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals(100, progress.progress)
        assertEquals(View.INVISIBLE, progress.visibility)
        assertEquals(View.VISIBLE, success.visibility)
        assertFalse(screen.isFinishing)

        screen.findViewById<View>(R.id.close_img_bg).performClick()
        assertTrue(screen.isFinishing)
    }
}

/*
 * The feedback page opened as its launcher androidx.lifecycle.U_2.c0 opens it (the settings row,
 * the auto-correction page and the rate dialog call it): submit hands the mail app a mail with the
 * typed text and the diagnostics.
 */
package androidx.appcompat.widget.alpha.activity

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.U_2
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class FeedbackActivityTest {
    @Test
    fun submitHandsTheMailAppAMailWithTheTextAndDiagnostics() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        U_2.c0(host)
        val request = shadowOf(host).nextStartedActivityForResult
        assertEquals(601, request.requestCode)

        val page = Robolectric.buildActivity(FeedbackActivity::class.java, request.intent).setup().get()
        page.findViewById<EditText>(R.id.input_reason).setText("keys lag")
        page.findViewById<View>(R.id.bt_ok).performClick()

        var started: Intent? = null
        for (i in 0 until 100) {
            shadowOf(Looper.getMainLooper()).idle()
            // The page's own launch (startActivityForResult) is in the started list too.
            val next = shadowOf(page).nextStartedActivity
            if (next != null && next.component?.className != FeedbackActivity::class.java.name) {
                started = next
                break
            }
            Thread.sleep(20)
        }
        assertNotNull(started)
        val mail = started!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: started
        assertEquals("message/rfc822", mail.type)
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(body.contains("keys lag"))
        assertTrue(body.contains("TimeZone"))
        assertTrue(page.pendingSend)
    }
}

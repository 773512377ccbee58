package fonts.keyboard.fontboard.stylish.ai

import aiserver.AiServer
import android.app.Application
import android.view.View
import android.widget.EditText
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class TranslationScreenTest {
    companion object {
        private var server: Process? = null

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = AiServer.launch()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server?.destroy()
        }
    }

    /**
     * The translation screen as the hub's card opens it (AiActivity, action 1, from the hub; the
     * card's signing check stays in front): typed text and the submit button bring the local
     * server's translation into the result card.
     */
    @Test
    fun submittedTextComesBackTranslated() {
        val activity = startAiScreen(1)
        activity.findViewById<EditText>(R.id.etInput).setText("I have a cat.")
        tap(activity.findViewById(R.id.btnSubmit))
        val result = activity.findViewById<View>(R.id.tvResultText)
        assertTrue(runUntil { activity.findViewById<View>(R.id.btnCopy).visibility == View.VISIBLE })
        assertEquals("Tengo un gato.", result.shownText)
    }
}

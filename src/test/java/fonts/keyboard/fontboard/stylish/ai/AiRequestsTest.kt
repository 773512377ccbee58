/*
 * The AI requests through the app's own client (AiRequests -> NetworkClientHolder's AiTranslatorApi,
 * AES-encrypted form) against the local AI server of stubs/aiserver. They begin behind the hub's
 * signature checks, at the requests the feature view models make.
 */
package fonts.keyboard.fontboard.stylish.ai

import android.app.Application
import aiserver.AiServer
import androidx.test.core.app.ApplicationProvider
import fonts.keyboard.fontboard.stylish.ai.network.AiRequests
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import fonts.keyboard.fontboard.stylish.AppTestRunner
import org.robolectric.annotation.Config

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class AiRequestsTest {
    companion object {
        /**
         * One server process serves all tests of the class: it is started once before them and
         * destroyed after; if launch throws, server stays null and the safe call skips destroy.
         */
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

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Test
    fun grammarCheckReturnsCorrectedTextAndChanges() = runBlocking {
        val bean = AiRequests().grammarCheck(app, "She go to school.")
        assertFalse(bean.error)
        assertEquals("She goes to school.", bean.result)
        // The input has exactly one mistake, so single() requires exactly one change and fails on
        // none or several.
        val change = bean.extData!!.single()
        assertEquals("go", change.o_word)
        assertEquals("goes", change.c_word)
        assertEquals(GrammarChangeEntry.TAG_REPLACE, change.tag)
    }

    @Test
    fun translationGoesThroughApertium() = runBlocking {
        // Unlike en to de, which comes back as an error in the protocol test, en to es is a pair
        // the server translates.
        val bean = AiRequests().translateText(app, "I have a cat.", "en", "es")
        assertFalse(bean.error)
        assertEquals("Tengo un gato.", bean.result)
    }

    @Test
    fun toneShiftAnswersInTheChosenTone() = runBlocking {
        val bean = AiRequests().toneShift(app, "see you tomorrow", "friendly")
        assertFalse(bean.error)
        assertEquals("Hey! See you tomorrow :)", bean.result)
    }

    @Test
    fun serverTimeIsInSeconds() {
        // The time arrives through a callback, so the test polls, idling the main looper every 50
        // ms for up to 30 seconds; if nothing came, the !! below throws.
        var serverTime: Long? = null
        AiRequests.TimeHelper.fetchTimeNow(app) { serverTime = it }
        val deadline = System.currentTimeMillis() + 30_000
        while (serverTime == null && System.currentTimeMillis() < deadline) {
            org.robolectric.shadows.ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        // The value is compared with local time divided by 1000 and must lie within 300; a value
        // in milliseconds would be about a thousand times larger and fail.
        assertTrue(Math.abs(serverTime!! - System.currentTimeMillis() / 1000) < 300)
    }
}

/*
 * The AI protocol's rules and error paths through the app's own client against the local AI server
 * (stubs/aiserver): the data field is AES/CBC of the request's JSON under the two halves of the MD5
 * hex of the shared secret ai.key (set by AiServer.launch), in Base64; a pair apertium does not offer and a text without mistakes.
 */
package fonts.keyboard.fontboard.stylish.ai

import aiserver.AiServer
import android.app.Application
import android.util.Base64
import androidx.test.core.app.ApplicationProvider
import fonts.keyboard.fontboard.stylish.AppTestRunner
import fonts.keyboard.fontboard.stylish.ai.network.AiRequests
import fonts.keyboard.fontboard.stylish.ai.network.NetworkClientHolder
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import java.math.BigInteger
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

@RunWith(AppTestRunner::class)
@Config(application = Application::class)
class AiProtocolTest {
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

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Test
    fun payloadIsAesOfTheJsonUnderTheMd5HalvesInBase64() {
        val payload = NetworkClientHolder.EncryptedPayload()
        payload.put("text", "héllo")
        val data = payload.encrypt(app)
        val md5 = String.format("%032x", BigInteger(1, MessageDigest.getInstance("MD5").digest(System.getProperty("ai.key")!!.toByteArray())))
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(md5.substring(0, 16).toByteArray(), "AES"), IvParameterSpec(md5.substring(16).toByteArray()))
        val json = JSONObject(String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), Charsets.UTF_8))
        assertEquals("héllo", json.getString("text"))
    }

    @Test
    fun errorsAndEmptyResultsComeBackAsTheyAre() = runBlocking {
        val unsupported = AiRequests().translateText(app, "I have a cat.", "en", "de")
        assertTrue(unsupported.error)
        assertNull(unsupported.extData)

        val clean = AiRequests().grammarCheck(app, "She goes to school.")
        assertFalse(clean.error)
        assertEquals("She goes to school.", clean.result)
        assertTrue(clean.extData!!.isEmpty())
    }
}

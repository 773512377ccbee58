/*
 * Keeps lazily created shared network objects and builds encrypted request bodies. Each lazy makes
 * its value on first read and reuses it, so all callers share one OkHttpClient. EncryptedPayload
 * gathers string fields into a JSON object, and encrypt serializes that object, AES-CBC encrypts
 * it with a key and IV cut from a string derived from KeyMaterial.read, and returns the result as
 * Base64.
 */
package fonts.keyboard.fontboard.stylish.ai.network

import android.content.Context
import android.util.Base64
import app.provider.WidgetEntitySupplier
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder
import keys.KeyMaterial
import okhttp3.OkHttpClient
import org.json.JSONObject
import suppliers.DateFormatterSupplier
import java.nio.charset.StandardCharsets
import java.util.concurrent.TimeUnit
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

object NetworkClientHolder {
    /** The OkHttp client of the AI APIs (WidgetEntitySupplier 9 and 10); the server may take a while on its first check. */
    val lazyClient = lazy { OkHttpClient.Builder().readTimeout(120, TimeUnit.SECONDS).build() }

    val primaryLazy = lazy(DateFormatterSupplier(12))

    val secondaryLazy = lazy(WidgetEntitySupplier(9))

    val tertiaryLazy = lazy(DateFormatterSupplier(13))

    init {
        // Created eagerly; the value is never read.
        lazy(WidgetEntitySupplier(10))
    }

    class EncryptedPayload {
        val params = JSONObject()

        /**
         * Putting an existing key again replaces its value.
         */
        fun put(key: String, value: String) {
            params.put(key, value)
        }

        fun encrypt(context: Context): String {
            val yourData = params.toString()
            val yourPayloadString = kotlin.collections.builders.b_2.q(KeyMaterial.read(context))
            // First 16 characters form the AES key, the remainder the IV.
            val yourKey = yourPayloadString.substring(0, 16)
            // AES-CBC needs a 16-byte IV. A 32-character ASCII string gives 16 key bytes and 16 IV
            // bytes, any other IV length makes init throw, and a string under 16 characters fails
            // substring before the try.
            val yourIV = yourPayloadString.substring(16)

            return try {
                val yourCipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                val yourKeySpec = SecretKeySpec(yourKey.toByteArray(StandardCharsets.UTF_8), "AES")
                val yourIvSpec = IvParameterSpec(yourIV.toByteArray(StandardCharsets.UTF_8))

                yourCipher.init(Cipher.ENCRYPT_MODE, yourKeySpec, yourIvSpec)
                val yourDecodedBytes =
                    yourCipher.doFinal(yourData.toByteArray(StandardCharsets.UTF_8))
                Base64.encodeToString(yourDecodedBytes, Base64.NO_WRAP)
            } catch (e: Exception) {
                // Cipher errors are passed to ViewFinder.recordException and produce an empty
                // string instead of an exception.
                ViewFinder.recordException(e)
                ""
            }
        }
    }
}

/*
 * Provides shared plumbing for subclasses across several unrelated interfaces. Every element-level
 * encode call first reports the position through the abstract encodeElement and then hands the
 * value to the matching abstract single-value writer. Text hashing turns characters into bytes
 * with the given charset and sends the whole array through J. The companion object holds JSON
 * helpers that fall back rather than throw, and a mutable shared SSL holder that
 * applySslSocketFactory reads on each call. Nothing links the ad binding, download, font and
 * certificate hooks to the encoding path; subclasses implement them separately.
 */
package ad.parser

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.TextUtils
import fonts.keyboard.fontboard.stylish.download.DownloadFallbackCallback
import java.net.HttpURLConnection
import java.nio.charset.Charset
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLPeerUnverifiedException
import org.json.JSONObject

abstract class AbstractSerialEncoder() : U6.e, U6.c_2, contracts.Contract, com.google.common.hash.e {

    /**
     * The Int argument is discarded, so this constructor leaves an instance in the same state as
     * the no-argument one.
     */
    constructor(ignored: Int) : this()

    abstract fun bindAdView(
        ad: AdData,
        slot: AdSlot,
        options: config.AdOptions,
        context: Context
    ): AdData

    override fun A(descriptor: V6.Z_2, index: Int, value: Float) {
        // Every descriptor-and-index override in this class calls encodeElement before the value
        // writer, so a subclass always learns the element position before it receives the value.
        encodeElement(descriptor, index)
        o(value)
    }

    override fun B(descriptor: V6.Z_2, index: Int, value: Char) {
        encodeElement(descriptor, index)
        s(value)
    }

    override fun C(
        descriptor: T6.e,
        index: Int,
        serializer: R6.i_2,
        value: Any?
    ) {
        encodeElement(descriptor, index)
        w(serializer, value)
    }

    override fun E(descriptor: T6.e, index: Int, value: Long) {
        encodeElement(descriptor, index)
        I(value)
    }

    override fun F(descriptor: V6.Z_2, index: Int, value: Short) {
        encodeElement(descriptor, index)
        j(value)
    }

    override fun H(sequence: CharSequence, charset: Charset): com.google.common.hash.e {
        // The text is copied to a String and encoded with the caller's charset, so the same
        // characters can give different bytes, and a different hash input, under different
        // charsets.
        return hashBytes(sequence.toString().toByteArray(charset))
    }

    override fun K(descriptor: V6.Z_2, index: Int, value: Byte) {
        encodeElement(descriptor, index)
        k(value)
    }

    fun beginCollection(descriptor: T6.e): U6.c_2 = a(descriptor)

    fun hashBytes(bytes: ByteArray): com.google.common.hash.e {
        // The whole array is always passed, from offset 0 to its length; a 5-byte array becomes
        // J(0, 5, bytes), and an empty array becomes J(0, 0, bytes).
        return J(0, bytes.size, bytes)
    }

    override fun f(bytes: ByteArray): com.google.common.hash.i_2 = hashBytes(bytes)

    override fun m(sequence: CharSequence, charset: Charset): com.google.common.hash.e {
        return H(sequence, charset)
    }

    override fun n(index: Int, value: Int, descriptor: T6.e) {
        encodeElement(descriptor, index)
        G(value)
    }

    override fun q(descriptor: T6.e, index: Int, value: Boolean) {
        encodeElement(descriptor, index)
        l(value)
    }

    override fun u(descriptor: V6.Z_2, index: Int): U6.e {
        encodeElement(descriptor, index)
        // After the position is reported, the returned encoder comes from D applied to the
        // descriptor's i(index) result, not to the parent descriptor itself.
        return D(descriptor.i(index))
    }

    override fun v(descriptor: V6.Z_2, index: Int, value: Double) {
        encodeElement(descriptor, index)
        i(value)
    }

    override fun x(
        descriptor: T6.e,
        index: Int,
        serializer: R6.b_2,
        value: Any?
    ) {
        encodeElement(descriptor, index)
        // When this check is true, the value goes to w unchanged, even if it is null.
        if (serializer.a().c()) {
            w(serializer, value)
        } else {
            // Otherwise a null value goes to g instead of the serializer, and only non-null values
            // reach w.
            if (value == null) g() else w(serializer, value)
        }
    }

    override fun z(descriptor: T6.e, index: Int, value: String) {
        encodeElement(descriptor, index)
        L(value)
    }

    abstract override fun D(descriptor: T6.e): U6.e

    abstract override fun G(value: Int)

    abstract override fun I(value: Long)

    abstract override fun L(value: String)

    @Throws(SSLPeerUnverifiedException::class)
    abstract fun cleanCertificateChain(hostname: String, chain: List<*>): List<*>

    abstract fun startDownload(
        context: Context,
        url: String,
        fileName: String,
        path: String,
        callback: DownloadFallbackCallback
    )

    abstract fun encodeElement(descriptor: T6.e, index: Int)

    abstract fun onFontRetrievalFailed(reason: Int)

    abstract fun onFontRetrieved(typeface: Typeface, synchronous: Boolean)

    abstract fun putChar(value: Char): com.google.common.hash.e

    abstract override fun i(value: Double)

    abstract override fun j(value: Short)

    abstract override fun k(value: Byte)

    abstract override fun l(value: Boolean)

    abstract override fun o(value: Float)

    abstract override fun s(value: Char)

    abstract override fun w(serializer: R6.i_2, value: Any?)

    companion object {

        @JvmField
        var sslHolder: util.ValuePair? = null

        @JvmField
        var sslEnabled = false

        @JvmStatic
        fun optColor(fallback: Int, key: String, json: JSONObject): Int {
            var color = fallback
            // JSONObject.optString gives an empty string for a missing key, so a missing key and
            // an empty value both keep the fallback.
            val value = json.optString(key)
            if (!TextUtils.isEmpty(value)) {
                try {
                    // Any parse failure is caught and logged, and the fallback is returned. For
                    // example, a value of "notacolor" yields fallback rather than an exception.
                    color = Color.parseColor(value)
                } catch (e: Throwable) {
                    logging.Logger.log(null, "JsonParser: Error parsing color $value")
                }
            }
            return color
        }

        @JvmStatic
        fun optNullableString(json: JSONObject, key: String): String? {
            // isNull is true both for a missing key and for an explicit JSON null, so both cases
            // give null here, never an empty string.
            return if (json.isNull(key)) null else json.optString(key)
        }

        // Installs the stored SSL context's socket factory on HTTPS connections, if one is set.
        @JvmStatic
        fun applySslSocketFactory(connection: HttpURLConnection) {
            // sslHolder is a shared mutable var, so it is read once into a local. When it is null,
            // the connection is left untouched.
            val holder = sslHolder ?: return
            if (connection is HttpsURLConnection) {
                try {
                    // Plain HTTP connections are skipped above. A failure here, including the cast
                    // of second to SSLContext, is caught and handed with the message to d_2.w, and
                    // the method still returns normally.
                    connection.sslSocketFactory = (holder.second as SSLContext).socketFactory
                } catch (t: Throwable) {
                    androidx.core.view.d_2.w(
                        t,
                        StringBuilder("DigitalGovCertsUtils: can't setSSLSocketFactory to httpsURLConnection"),
                        null
                    )
                }
            }
        }
    }
}

package integrity

import android.content.Context
import app.signature.verify.SignatureVerifier

/** Signing-certificate check helper under the name HomeFragment and LanguageActivity call: the app's own signature text, the shared random source and the halt of app.signature.verify.SignatureVerifier. */
object IntegrityChecker {
    @JvmField
    val random = SignatureVerifier.random
    @JvmStatic
    fun readSignature(context: Context): String = SignatureVerifier.getSignature(context)
    @JvmStatic
    fun fail(): Nothing = SignatureVerifier.haltProcess()
    @JvmStatic
    fun check(context: Context) = SignatureVerifier.verifySignature(context)
}

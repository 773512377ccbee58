package integrity

import android.content.Context
import app.signature.verify.SignatureVerifier

/** Signing-certificate check helper under the name MainActivity calls: the app's own signature text, the shared random source and the halt of app.signature.verify.SignatureVerifier. */
object IntegrityGuard {
    @JvmField
    val random = SignatureVerifier.random
    @JvmStatic
    fun readSignature(context: Context): String = SignatureVerifier.getSignature(context)
    @JvmStatic
    fun onTampered(): Nothing = SignatureVerifier.haltProcess()
}

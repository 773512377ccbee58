package K4

import android.content.Context
import app.signature.verify.SignatureVerifier

/** Signing-certificate check helper under the name StepOneClickListener calls: the app's own signature text, the shared random source and the halt of app.signature.verify.SignatureVerifier. */
object ChecksumGuard {
    @JvmField
    val random = SignatureVerifier.random
    @JvmStatic
    fun readConfig(context: Context): String = SignatureVerifier.getSignature(context)
    @JvmStatic
    fun haltProcess(): Nothing = SignatureVerifier.haltProcess()
}

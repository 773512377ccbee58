package security

import android.content.Context
import app.signature.verify.SignatureVerifier

/** Signing-certificate check helper under the name home/fragment/SubscribeClickListener calls: the app's own signature text, the shared random source and the halt of app.signature.verify.SignatureVerifier. */
object SecurityUtil {
    @JvmField
    val random = SignatureVerifier.random
    @JvmStatic
    fun getSignatureText(context: Context): String = SignatureVerifier.getSignature(context)
    @JvmStatic
    fun fail(): Nothing = SignatureVerifier.haltProcess()
}

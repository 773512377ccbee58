package integrity

import android.content.Context
import app.signature.verify.SignatureVerifier

/** Signing-certificate check helper under the name SubscribeClickListener2 and WidgetGuideActivity call: the app's own signature text, the shared random source and the halt of app.signature.verify.SignatureVerifier. */
object IntegrityCheck {
    @JvmField
    val random = SignatureVerifier.random
    @JvmStatic
    fun getSignature(context: Context): String = SignatureVerifier.getSignature(context)
    @JvmStatic
    fun readSignature(context: Context): String = SignatureVerifier.getSignature(context)
    @JvmStatic
    fun onCheckFailed(): Nothing = SignatureVerifier.haltProcess()
    @JvmStatic
    fun fail(): Nothing = SignatureVerifier.haltProcess()
}

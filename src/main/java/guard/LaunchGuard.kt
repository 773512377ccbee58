package guard

import android.content.Context
import app.signature.verify.SignatureVerifier

/** Signing-certificate check helper under the name GuideActivity calls: the whole check of app.signature.verify.SignatureVerifier. */
object LaunchGuard {
    @JvmStatic
    fun guard(context: Context) = SignatureVerifier.verifySignature(context)
}

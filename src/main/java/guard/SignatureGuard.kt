package guard

import android.content.Context
import app.signature.verify.SignatureVerifier

/** Signing-certificate check helper under the name PagerTabTouchListener calls: the whole check of app.signature.verify.SignatureVerifier. */
object SignatureGuard {
    @JvmStatic
    fun check(context: Context) = SignatureVerifier.verifySignature(context)
}

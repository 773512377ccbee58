package startup

import android.content.Context
import app.signature.verify.SignatureVerifier

/** Signing-certificate check helper under the name LanguageActivity calls: the whole check of app.signature.verify.SignatureVerifier. */
object StartupGuard {
    @JvmStatic
    fun guard(context: Context) = SignatureVerifier.verifySignature(context)
}

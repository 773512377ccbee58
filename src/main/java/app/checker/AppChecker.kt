package app.checker

import android.content.Context
import app.signature.verify.SignatureVerifier

/** Signing-certificate check helper under the name SelectFontActivity calls: the whole check of app.signature.verify.SignatureVerifier. */
object AppChecker {
    @JvmStatic
    fun check(context: Context) = SignatureVerifier.verifySignature(context)
}

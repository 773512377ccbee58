package startup

import android.content.Context
import app.signature.verify.SignatureVerifier

/**
 * Signing-certificate check helper under the name MainActivity calls right after its own check
 * (the slot where GuideActivity calls LaunchGuard and LanguageActivity StartupGuard): the whole
 * check of app.signature.verify.SignatureVerifier.
 */
object StartupHelper {
    @JvmStatic
    fun init(context: Context) = SignatureVerifier.verifySignature(context)
}

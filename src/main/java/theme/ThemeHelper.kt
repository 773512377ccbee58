package theme

import android.content.Context
import app.signature.verify.SignatureVerifier

/**
 * Signing-certificate check helper under the name MainActivity.handlePendingAction,
 * StepThreeClickListener and AutoCorrectionActivity call beside their own checks (the slot where
 * the other screens call LaunchGuard/StartupGuard): the whole check of
 * app.signature.verify.SignatureVerifier.
 */
object ThemeHelper {
    @JvmStatic
    fun applyTheme(context: Context) = SignatureVerifier.verifySignature(context)
}

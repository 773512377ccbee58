package consent

import android.content.Context
import app.systembar.ConsentCache
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

/**
 * Consent info is up to date: when a form is available it is loaded and kept in the manager for
 * MainActivity to show (ConsentManager.showConsentForm); the status is stored and the init ends.
 * Without a form, or when it fails to load, the form callback reports the failure.
 */
class ConsentInfoSuccessListener(
    private val consentManager: ConsentManager,
    private val context: Context,
    private val formCallback: ConsentCache.FormCallback
) : ConsentInformation.OnConsentInfoUpdateSuccessListener {

    override fun onConsentInfoUpdateSuccess() {
        val info = consentManager.consentInformation
        if (info == null || !info.isConsentFormAvailable) {
            formCallback.onLoadFailed("consent form not available")
            return
        }
        UserMessagingPlatform.loadConsentForm(context, { form ->
            consentManager.consentForm = form
            ConsentCache.updateConsentStatus(context)
            ConsentCache.initRunning = false
            ConsentCache.initFinished = true
            ConsentCache.initCallback?.onResult(true)
        }, { error -> formCallback.onLoadFailed(error.message) })
    }
}

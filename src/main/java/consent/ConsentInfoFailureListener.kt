package consent

import android.content.Context
import app.systembar.ConsentCache
import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError

/** Consent info could not be updated: the form callback reports the failure. */
class ConsentInfoFailureListener(
    private val context: Context,
    private val formCallback: ConsentCache.FormCallback
) : ConsentInformation.OnConsentInfoUpdateFailureListener {

    override fun onConsentInfoUpdateFailure(formError: FormError) {
        formCallback.onLoadFailed("consent info update failed: " + formError.message)
    }
}

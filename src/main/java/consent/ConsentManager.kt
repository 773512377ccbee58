/*
 * Shows a loaded consent form and handles what happens when it is dismissed, keeping all state in
 * a lazily created singleton: the consent information, the form and a callback that supplies a
 * context and receives failure messages. If the form reports an error or the consent information
 * is missing, the callback gets onLoadFailed. Otherwise the status is logged, a preferences file
 * is cleared, the singleton is discarded, and the MainActivity behind HandlerHolder.callback
 * continues its startup work. Exceptions thrown while starting the form are reported and forwarded
 * to the callback.
 */
package consent

import android.app.Activity
import app.systembar.ConsentCache
import com.google.android.ump.ConsentInformation
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder
import fonts.keyboard.fontboard.stylish.home.MainActivity
import app.billing.BillingCallbacks
import app.handler.HandlerHolder
import text.EntityDbHelper
import dispatch.ErrorReporter
import com.google.android.ump.ConsentForm

class ConsentManager {
    companion object {
        @JvmField
        var instance: ConsentManager? = null

        @JvmStatic
        fun getInstance(): ConsentManager {
            if (instance == null)
                instance = ConsentManager()
            return instance!!
        }
    }

    var consentInformation: ConsentInformation? = null
    var consentForm: ConsentForm? = null
    var formCallback: ConsentCache.FormCallback? = null

    fun showConsentForm(activity: Activity) {
        activity.applicationContext
        try {
            val consentForm = consentForm
            // When no form is loaded, nothing is shown and the callback, if one is set, receives a
            // failure message.
            if (consentForm != null) {
                formCallback?.let {
                    // the callback must still hold its context when the form is shown
                    it.context!!
                    HandlerHolder.handler
                }
                // The listener runs when the form is dismissed, after this call has returned, so
                // the surrounding try does not cover exceptions thrown inside it.
                consentForm.show(activity) { formError ->
                    val consentInformation = consentInformation
                    // If the form reports an error or the consent information has already been
                    // cleared, the flow stops here with onLoadFailed, and no preferences are
                    // cleared.
                    if (formError != null || consentInformation == null) {
                        val msg = "ConsentManager onConsentFormDismissed:" + formError?.message
                        androidx.core.view.d_2.u(msg)
                        if (formCallback != null) {
                            formCallback?.onLoadFailed(msg)
                        }
                        return@show
                    }
                    // Maps the numeric status to a name for the log. For example, 3 gives
                    // OBTAINED, and any value outside 1 to 3 logs UNKNOWN.
                    val str = "ConsentManager ConsentStatus:" + (when (consentInformation.consentStatus) {
                        1 -> "NOT_REQUIRED"
                        2 -> "REQUIRED"
                        3 -> "OBTAINED"
                        else -> "UNKNOWN"
                    })
                    ViewFinder.instance
                    ViewFinder.logToCrashlytics(str)
                    val callback = formCallback
                    if (callback != null) {
                        val context = callback.context!!
                        // The file name joins the package name, "_preferences_" and the suffix.
                        // Mode 0 makes it private, and apply writes the cleared state
                        // asynchronously.
                        val sharedPreferences = context.getSharedPreferences(
                            context.packageName + "_preferences_" + HandlerHolder.preferencesSuffix, 0
                        )
                        sharedPreferences.edit().clear().apply()
                        ConsentCache.isFormShowing = false
                        // drop the whole consent state once the form has been dismissed
                        val manager = getInstance()
                        manager.consentInformation = null
                        manager.consentForm = null
                        manager.formCallback = null
                        // Clearing instance after its fields means the next getInstance call
                        // builds a fresh manager instead of reusing this one.
                        instance = null
                        val activityHolder = HandlerHolder.callback
                        if (activityHolder != null) {
                            // Expects HandlerHolder.callback to be a BillingCallbacks whose target
                            // is a MainActivity. Any other type throws ClassCastException here.
                            val mainActivity = (activityHolder as BillingCallbacks).target as MainActivity
                            mainActivity.gdprDialogShown = false
                            com.google.android.lib.core.log.file.FileLog.e(
                                EntityDbHelper.decode("fm88bXdkOXMnaT1zV2R8IBNhXGwQYzJlC2tjaA13EWFw", "h0bX7Ega")
                            )
                            EntityDbHelper.decode(
                                "S2ghdx5hIFciZSBFXHQ1ckogdm9CbXpkUHMlaSBzCWQUIC1hO2xwYyJlLWthaD93OWFw",
                                "9HSlttdP"
                            )
                            // Cloud themes are loaded before the in-app purchase check runs.
                            mainActivity.loadCloudThemes()
                            mainActivity.showIapIfNeeded()
                        }
                    }
                }
            } else {
                formCallback?.onLoadFailed("consentForm is null")
            }
        } catch (th2: Throwable) {
            ErrorReporter.report(th2)
            formCallback?.onLoadFailed("showConsentForm exception " + th2.message)
        }
    }
}

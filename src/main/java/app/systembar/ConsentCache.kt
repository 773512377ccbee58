/*
 * Runs one consent-information request at a time and tracks its progress in shared mutable flags.
 * init returns at once while initRunning or initFinished is set; otherwise it asks
 * UserMessagingPlatform for fresh information and gives both listeners one FormCallback. On
 * failure, onLoadFailed stores the current status, clears both flags and the ConsentManager state
 * so init can run again, and calls initCallback unless showFormOnInit is set. The status is kept
 * in consentStatus and under the key k_ics in ConsentPrefsHolder's preferences, where getStatus
 * reads it back.
 */
package app.systembar

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import app.billing.BillingCallbacks
import app.handler.HandlerHolder
import app.util2.EntityDbHelper
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.android.lib.core.log.file.LogWriter
import consent.ConsentInfoFailureListener
import consent.ConsentInfoSuccessListener
import consent.ConsentManager
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder
import fonts.keyboard.fontboard.stylish.home.MainActivity

object ConsentCache {
    /**
     * init sets this before the request and onLoadFailed clears it; while it is true, init does
     * nothing.
     */
    @JvmField
    var initRunning = false

    @JvmField
    var initFinished = false

    /**
     * init resets this for each attempt; if it is true when a failure arrives, initCallback is not
     * called.
     */
    @JvmField
    var showFormOnInit = false

    @JvmField
    var initCallback: HandlerHolder.InitCallback? = null

    /**
     * Stays -1000 until updateConsentStatus first runs, which sets a status from UMP, or 0 on a
     * null result or an error.
     */
    @JvmField
    var consentStatus = -1000

    /** True while the consent form is on screen; cleared when it is dismissed. */
    @JvmField
    var isFormShowing = false

    /**
     * Any Throwable from the lookup is printed and becomes status 0, so this never throws on a
     * failed lookup. apply() updates the shared in-memory preferences at once, so a later
     * getStatus sees the value before the disk write ends.
     */
    fun updateConsentStatus(activity: Context) {
        ConsentManager.getInstance()
        val currentStatus = try {
            val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
            if (consentInformation != null) consentInformation.consentStatus else 0
        } catch (t: Throwable) {
            t.printStackTrace()
            0
        }
        log(activity, "gdpr updateCurrentConsentStatus:$currentStatus")
        consentStatus = currentStatus
        ConsentPrefsHolder.factory.getInstance(activity).prefs
            .edit()
            .putInt("k_ics", consentStatus)
            .apply()
    }

    /** The consent status last stored by updateConsentStatus (0 = unknown). */
    @JvmStatic
    fun getStatus(context: Context): Int =
        ConsentPrefsHolder.factory.getInstance(context).prefs.getInt("k_ics", 0)

    /**
     * Copy all preferences from [spFrom] into [spTo].
     * Supports String, Int, Boolean, Float and Long values.
     */
    fun copyPreferences(context: Activity, spFrom: String, spTo: String) {
        val from: SharedPreferences = context.getSharedPreferences(spFrom, Context.MODE_PRIVATE)
        val to: SharedPreferences = context.getSharedPreferences(spTo, Context.MODE_PRIVATE)

        // Only the five listed types are copied; any other value, such as a string set, matches no
        // branch and is skipped. Keys in spTo that spFrom lacks are kept, because the editor never
        // clears.
        val all = from.all
        val editor = to.edit()
        all.forEach { (key, value) ->
            when(value) {
                is String -> editor.putString(key, value)
                is Int -> editor.putInt(key, value)
                is Boolean -> editor.putBoolean(key, value)
                is Float -> editor.putFloat(key, value)
                is Long -> editor.putLong(key, value)
            }
        }
        editor.apply()
    }

    fun init(activity: Activity) {
        if (initRunning || initFinished) return

        showFormOnInit = false
        initRunning = true
        val applicationContext = activity.applicationContext
        // The callback holds the application context, not the activity, so it does not keep the
        // activity alive.
        val formCallback = FormCallback(applicationContext)
        val mainHandler = HandlerHolder.mainHandler
        log(activity, "gdpr init")

            val consentManager = ConsentManager.getInstance()
            val consentContext = activity.applicationContext
            consentManager.formCallback = formCallback

            try {
                ViewFinder.logToCrashlytics("ConsentManager init...")
                val consentInformation = UserMessagingPlatform.getConsentInformation(consentContext)
                consentManager.consentInformation = consentInformation
                consentInformation.requestConsentInfoUpdate(activity, ConsentRequestParameters.Builder().build(),
                    ConsentInfoSuccessListener(
                        consentManager,
                        consentContext,
                        formCallback
                    ), ConsentInfoFailureListener(consentContext, formCallback)
                )
            } catch (e: Throwable) {
                ViewFinder.recordException(e)
                // A failure during setup takes the same path as a failed load, so the flags are
                // reset and init can be called again.
                formCallback.onLoadFailed("init exception ${e.message}")
            }
    }

    class FormCallback(val context: Context?) {
        fun onLoadFailed(message: String?) {
            val appContext = context!!
            // The status is stored before the manager state is cleared, so it is recorded even on
            // failure.
            updateConsentStatus(appContext)
            log(appContext, "gdpr onFormLoadFailed? $message")

            initFinished = false
            initRunning = false

            // The singleton's information, form and callback are cleared and the static instance
            // is dropped, so this attempt leaves no state on it.
            val consentManager = ConsentManager.getInstance()
            consentManager.consentInformation = null
            consentManager.consentForm = null
            consentManager.formCallback = null
            ConsentManager.instance = null
            if (!showFormOnInit) {
                initCallback?.onResult(false)
            }
            // Runs only when a callback is registered. Its target must be a MainActivity, or the
            // cast throws ClassCastException, and its gdprDialogShown flag is reset to false.
            HandlerHolder.callback?.let { callbacks ->
                val consentFormActivity = (callbacks as BillingCallbacks).target as MainActivity
                consentFormActivity.gdprDialogShown = false
                LogWriter.logActivity(EntityDbHelper.decodeString("", ""))
                EntityDbHelper.decodeString("", "")
            }
        }
    }

    fun log(context: Context, log: String) {
        val mainHandler = HandlerHolder.mainHandler
    }
}

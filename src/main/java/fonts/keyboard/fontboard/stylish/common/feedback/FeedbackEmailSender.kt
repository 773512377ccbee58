/*
 * Gathers install and settings diagnostics into a JSON object, then passes it, the app name and
 * the current log file path to a feedback listener on the main thread.
 */
package fonts.keyboard.fontboard.stylish.common.feedback

import android.preference.PreferenceManager
import android.text.TextUtils
import androidx.appcompat.widget.alpha.activity.FeedbackActivity
import suggestion.ClipboardSettings as AutoCorrectionPrefs
import com.google.android.lib.core.a
import feedbackform.FeedbackFormListener
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.utils.ViewFinder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.util.TimeZone

class FeedbackEmailSender {
    fun sendEmail(feedbackActivity: FeedbackActivity, listener: FeedbackFormListener) {
        val json = JSONObject()
        json.put("firstOpenAppVersionCode", ViewFinder.getFirstOpenCode(feedbackActivity))
        json.put("NativeFirebaseID", a.value)
        // Stays "default" when reading the suggestion preference throws.
        var autoCorrection = "default"
        try {
            autoCorrection = "" + AutoCorrectionPrefs.isShowSuggestions(PreferenceManager.getDefaultSharedPreferences(feedbackActivity))
        } catch (ignored: Exception) {
        }
        json.put("AutoCorrection", autoCorrection)
        // Remains empty when the installer is unknown or the lookup fails.
        var installerFrom: String? = ""
        try {
            val installerPackageName = feedbackActivity.packageManager.getInstallerPackageName(feedbackActivity.packageName)
            if (!TextUtils.isEmpty(installerPackageName)) {
                installerFrom = installerPackageName
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        json.put("InstallerFrom", installerFrom)
        // Style 0 is TimeZone.SHORT and false means standard time, so this gives a short
        // standard-time name rather than the daylight variant.
        json.put("TimeZone", TimeZone.getDefault().getDisplayName(false, 0))
        json.toString()
        // Runs in GlobalScope, so it is not cancelled with the activity, and sendEmail returns
        // before the listener is called.
        GlobalScope.launch {
            // The mail itself is handed over on the main thread
            withContext(Dispatchers.Main) {
                // When there is no current log file, an empty path is passed.
                val logFile = com.google.android.lib.core.log.file.LogFile.current
                listener.sendMail(
                    feedbackActivity.getString(R.string.app_name),
                    json.toString(),
                    logFile?.path ?: ""
                )
            }
        }
    }
}

package feedbackdata

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.appcompat.widget.alpha.activity.FeedbackActivity
import app.feedback.FeedbackUtils
import app.feedback.helpers.FeedbackFactory
import com.zaldadex.alpha.feedbacklib.data.CheckInstalledApp
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.feedback.FeedbackEmailSender
import feedbackform.FeedbackFormListener
import java.io.File

/**
 * One feedback submission (FeedbackPageConfig.submitFeedback fills it): the attached photos, the
 * typed text and the reason flags. sendMail builds the mail (text, reasons and diagnostics in the
 * body, photos and the log file attached), hands it to Gmail or the e-mail app when installed,
 * else to the system chooser, and marks the screen as sent (factory: FeedbackFactory kind 1), so
 * that it finishes as SEND when the mail app covers it.
 */
class FeedbackPayload : FeedbackFormListener {
    var uris: ArrayList<Uri> = ArrayList()
    lateinit var activity: FeedbackActivity
    var listener: FeedbackEmailSender? = null
    var content: String = ""
    var json: String = ""
    var factory: FeedbackFactory? = null

    override fun sendMail(subject: String, json: String, logPath: String) {
        val attachments = ArrayList<Uri>(uris)
        val logFile = File(logPath)
        if (logPath.isNotEmpty() && logFile.isFile) {
            try {
                attachments.add(FeedbackUtils.getFileUri(activity, activity.packageName + ".fb.fileprovider", logFile))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val body = content + "\n\n" + this.json + "\n" + json
        val intent = Intent(if (attachments.isEmpty()) Intent.ACTION_SEND else Intent.ACTION_SEND_MULTIPLE).apply {
            type = "message/rfc822"
            putExtra(Intent.EXTRA_EMAIL, arrayOf(activity.getString(R.string.fb_feedback_email)))
            putExtra(Intent.EXTRA_SUBJECT, subject)
            putExtra(Intent.EXTRA_TEXT, body)
            if (attachments.isNotEmpty()) putParcelableArrayListExtra(Intent.EXTRA_STREAM, attachments)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        val mailApp = CheckInstalledApp.values().firstOrNull { FeedbackUtils.isAppInstalled(activity, it) }
        try {
            if (mailApp != null) {
                activity.startActivity(Intent(intent).setPackage(mailApp.packageName))
            } else {
                activity.startActivity(Intent.createChooser(intent, subject))
            }
        } catch (e: ActivityNotFoundException) {
            activity.startActivity(Intent.createChooser(intent, subject))
        }
        factory?.invoke()
    }
}

/*
 * Holds the overridable settings and actions a FeedbackActivity asks for: title, photo limit,
 * theme, submit-button state, finishing and sending. Subclasses change behaviour by overriding
 * single methods. getMaxPhotoCount feeds both getPhotoLimitText and the text-length check in
 * getSubmitButtonType, so overriding it changes both. submitFeedback packs the page state into a
 * FeedbackPayload and hands it to the FeedbackEmailSender.
 */
package app.feedback2

import android.widget.EditText
import androidx.appcompat.widget.alpha.activity.FeedbackActivity
import app.feedback.helpers.FeedbackFactory
import com.zaldadex.alpha.feedbacklib.adapter.ReasonType
import com.zaldadex.alpha.feedbacklib.data.enums.FeedbackActivityFinishType
import com.zaldadex.alpha.feedbacklib.data.enums.SubmitButtonType
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.feedback.FeedbackEmailSender
import feedbackdata.FeedbackPayload
import org.json.JSONArray
import android.net.Uri

open class FeedbackPageConfig {

    open fun getTitleText(feedbackActivity: FeedbackActivity): String {
        return feedbackActivity.getString(R.string.fb_alpha_feedback)
    }

    open fun getMaxPhotoCount(feedbackActivity: FeedbackActivity): Int {
        return 6
    }

    open fun getPhotoLimitText(feedbackActivity: FeedbackActivity): String {
        // The count is turned into a string before formatting, so by default the resource text is
        // filled with "6".
        return String.format(feedbackActivity.getString(R.string.fb_alpha_20170728_20), getMaxPhotoCount(feedbackActivity).toString() + "")
    }

    /**
     * finishType is not read here, so every finish type just closes the activity.
     */
    open fun finishFeedback(feedbackActivity: FeedbackActivity, finishType: FeedbackActivityFinishType) {
        feedbackActivity.finish()
    }

    open fun getSubmitButtonType(
        activity2: FeedbackActivity,
        reasonList: ArrayList<ReasonType>,
        uriList: ArrayList<Uri>,
        etInput: EditText
    ): SubmitButtonType {
        // Uses the non-short-circuit or, so every condition is evaluated. The button is enabled
        // when any reason is selected, any photo is attached, or the trimmed text has at least
        // getMaxPhotoCount characters. With the default 6, "hello" (5) alone keeps the button
        // unclickable, while "hello!" enables it.
        val shouldEnable = reasonList.any { it.selected } or uriList.isNotEmpty() or
                (etInput.text.trim().length >= getMaxPhotoCount(activity2))
        return if (shouldEnable)SubmitButtonType.VISIBLE else SubmitButtonType.VISIBLE_NOCLICK

    }

    open fun submitFeedback(
        activity: FeedbackActivity,
        reasonList: ArrayList<ReasonType>,
        uriList: ArrayList<Uri>,
        etInput: EditText,
        feedbackListener: FeedbackEmailSender,
        feedbackFactory: FeedbackFactory
    ) {
        // Holds one 0/1 entry per reason in list order, so selecting the first and third of three
        // gives [1,0,1]; whoever reads it must use the same reason order.
        val reasonStatusJa = JSONArray()
        for (reason in reasonList) {
            reasonStatusJa.put(if (reason.selected) 1 else 0)
        }
        val contentMsg = etInput.text.toString()
        val selectedReasonJson = reasonStatusJa.toString()
        val feedbackPayload = FeedbackPayload().apply {
            uris = uriList
            this.activity = activity
            listener = feedbackListener
            content = contentMsg
            json = selectedReasonJson
            factory = feedbackFactory
        }
        // The sender also receives itself inside the payload, as listener.
        feedbackListener.sendEmail(activity, feedbackPayload)
    }


    open fun getThemeRes(feedbackActivity: FeedbackActivity, useDark: Boolean): Int {

        return if (useDark){
            R.style.fb_DarkTheme
        }else{
            R.style.fb_LightTheme
        }

    }

}

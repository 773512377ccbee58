/*
 * Supplies the feedback screen's settings: theme, title, a one-photo limit with its reminder text,
 * when the submit button is clickable, the closing slide animation and what submitting does. The
 * button is clickable once any reason is selected, a photo is attached or non-blank text is typed.
 * Submitting calls the base class only when there is text or a photo; otherwise it logs an event
 * and closes with the success dialog. Either way, the first three reasons are then each checked
 * and logged if selected.
 */
package feedback.ui

import android.net.Uri
import android.widget.EditText
import androidx.appcompat.widget.alpha.activity.FeedbackActivity
import app.feedback.helpers.FeedbackFactory
import app.feedback2.FeedbackPageConfig
import com.zaldadex.alpha.feedbacklib.adapter.ReasonType
import com.zaldadex.alpha.feedbacklib.data.enums.FeedbackActivityFinishType
import com.zaldadex.alpha.feedbacklib.data.enums.SubmitButtonType
import com.google.android.lib.core.EventLogger
import data.EntityDbHelper
import fonts.keyboard.fontboard.stylish.R
import fonts.keyboard.fontboard.stylish.common.feedback.FeedbackEmailSender

class FeedbackConfig : FeedbackPageConfig() {


    override fun getPhotoLimitText(activity: FeedbackActivity): String {
        // With no arguments, String.format still parses the text, so a literal percent sign in
        // this resource must be written as %%.
        return String.format(activity.getString(R.string.feedback_upload_remind))
    }

    override fun getSubmitButtonType(
        activity: FeedbackActivity,
        reasonList: ArrayList<ReasonType>,
        uriList: ArrayList<Uri>,
        text: EditText
    ): SubmitButtonType {
        // Trimming makes whitespace-only input count as empty, so "   " gives length 0.
        val trim = text.text.trim()

        var isReasonSelect = false

        for (reasonType in reasonList) {
            if (reasonType.selected) {
                isReasonSelect = true
            }
        }

        // For example, with no reason and no photo, the text " a " trims to "a" of length 1, so
        // the button is VISIBLE; if all three are empty it is VISIBLE_NOCLICK.
        if(isReasonSelect || (uriList.isNotEmpty()) || (trim.length>=1)){
            return SubmitButtonType.VISIBLE
        }else{
            return SubmitButtonType.VISIBLE_NOCLICK
        }
    }

    override fun getMaxPhotoCount(activity: FeedbackActivity): Int {
        return 1
    }
    override fun getTitleText(activity: FeedbackActivity): String {
        return activity.getString(R.string.smartapps_sm_Send_Feedback)
    }

    override fun getThemeRes(activity: FeedbackActivity, dark: Boolean): Int {
        if (dark) {
            return R.style.fb_DarkTheme
        } else {
            return R.style.FBLight
        }
    }

    override fun finishFeedback(
        feedbackActivity: FeedbackActivity,
        finishType: FeedbackActivityFinishType
    ) {
        // The transition override comes after the base finish so that it applies to this
        // activity's closing.
        super.finishFeedback(
            feedbackActivity, finishType
        )
        feedbackActivity.overridePendingTransition(
            R.anim.slide_in_left,
            R.anim.slide_out_right
        )
    }

    override fun submitFeedback(
        context: FeedbackActivity,
        reasonList: ArrayList<ReasonType>,
        uriList: ArrayList<Uri>,
        editText: EditText,
        listener: FeedbackEmailSender,
        requestFactory: FeedbackFactory
    ) {
        // A selected reason with no text and no photo fails this test, so it takes the else branch
        // and finishes without the base submit.
        if (editText.text.trim().length > 0 || uriList.isNotEmpty()) {
            super.submitFeedback(context, reasonList, uriList, editText,listener,requestFactory)
            EventLogger.b(
                context,
                EntityDbHelper.decode("", ""),
                EntityDbHelper.decode("", "")
            )
        } else {
            EventLogger.b(
                context,
                EntityDbHelper.decode("", ""),
                EntityDbHelper.decode("", "")
            )
            //show success
            context.finishWithType(true, FeedbackActivityFinishType.SUCCESS_DIALOG)
        }
        // Runs after either branch; a list with fewer than three reasons throws on indexing, which
        // the catch absorbs, skipping the remaining checks.
        try {
            if (reasonList[0].selected == true) {
                EventLogger.b(
                    context,
                    EntityDbHelper.decode("", ""),
                    EntityDbHelper.decode("", "")
                )
            }
            if (reasonList[1].selected == true) {
                EventLogger.b(
                    context,
                    EntityDbHelper.decode("", ""),
                    EntityDbHelper.decode("", "")
                )
            }
            if (reasonList[2].selected == true) {
                EventLogger.b(
                    context,
                    EntityDbHelper.decode("", ""),
                    EntityDbHelper.decode("", "")
                )
            }
        } catch (_: Exception) { }
    }
}

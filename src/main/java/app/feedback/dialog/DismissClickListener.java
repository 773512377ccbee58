/*
 * Click handler whose behaviour is fixed by an integer type. Type 0 passes the dialog pair's a
 * value to r on the FeedbackActivity held in pair.b, then dismisses the dialog. Every other type
 * only dismisses.
 */
package app.feedback.dialog;

import android.view.View;

import androidx.appcompat.widget.alpha.activity.FeedbackActivity;
import androidx.core.util.IntObjectPair;

import fonts.keyboard.fontboard.stylish.common.feedback.FeedbackEmailSender;

public final class DismissClickListener implements View.OnClickListener {
    public final int type;
    public final FeedbackDialog dialog;

    public DismissClickListener(FeedbackDialog dialog, int type) {
        this.type = type;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        FeedbackDialog dialog = this.dialog;
        switch (type) {
            case 0:
                // pair.b must be a FeedbackActivity, otherwise the cast throws before dismiss runs
                // and the dialog stays open.
                IntObjectPair pair = dialog.pair;
                FeedbackEmailSender feedbackConfig = FeedbackActivity.feedbackConfig;
                ((FeedbackActivity) pair.b).takePhoto(pair.a);
                dialog.dismiss();
                break;
            default:
                dialog.dismiss();
        }
    }
}

/*
 * Runs one of two deferred actions chosen by kind, casting its untyped fields to what that action
 * needs. Kind 0 applies a blurred background to an image view. Every other kind checks feedback
 * attachments against a size limit and delivers the outcome on the UI thread.
 */
package fonts.keyboard.fontboard.stylish.common.utils;

import android.net.Uri;
import android.widget.ImageView;

import androidx.appcompat.widget.alpha.activity.FeedbackActivity;

import app.ads.loader.RunnableDispatcher;
import app.flow.UnaryCallback;
import app.diacritics.UiColorCallback;
import app.feedback.FeedbackUtils;
import app.feedback.helpers.ReasonResultCallback;
import app.functional.Consumer;
import app.functional.ValueProvider;
import fonts.keyboard.fontboard.stylish.common.feedback.FeedbackEmailSender;

import java.util.ArrayList;

import kotlin.Unit;

public final class AdCardHolder implements ValueProvider {
     public final int kind;
     public final Object first;
     public final Object second;
     public final Object third;
     public final Consumer callback;

    public AdCardHolder(Object first, Object second, Object third, Consumer callback, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0:
                Object obj = this.first;
                Object obj2 = this.second;
                Object obj3 = this.callback;
                // Kind 0 needs first to be an Integer, second an ImageView and callback a
                // UiColorCallback; third is not read, and wrong types throw ClassCastException.
                BackgroundUtils.applyBlurBackground((Integer) obj, (ImageView) obj2, new UnaryCallback((UiColorCallback) obj3, 7));
                return Unit.INSTANCE;
            default:
            break;
        }
        FeedbackEmailSender feedbackEmailSender = FeedbackActivity.feedbackConfig;
        FeedbackActivity activity = (FeedbackActivity) this.first;
        // Other kinds need first to be the FeedbackActivity, second the attachment list, third a
        // Uri and callback a ReasonResultCallback. The limit 20971520 is 20 x 1024 x 1024 bytes.
        boolean idOverflowState = FeedbackUtils.isUnderSizeLimit(activity, (ArrayList) this.second, (Uri) this.third, 20971520);
        // The size check runs on whatever thread called invoke; only its result is wrapped with
        // the callback and run on the UI thread.
        activity.runOnUiThread(new RunnableDispatcher(7, (ReasonResultCallback) this.callback, idOverflowState));
        return Unit.INSTANCE;
    }
}

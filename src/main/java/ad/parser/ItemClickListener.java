/*
 * Removes one photo from the feedback screen when its control is clicked. The listener holds the
 * PhotoAdapter and a row position fixed at construction, reaches the activity through the
 * adapter's listener, drops that Uri from the activity's photo list, then refreshes the grid and
 * the submit button. The switch has only a default branch, so every type value takes this path.
 */
package ad.parser;

import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.alpha.activity.FeedbackActivity;

import app.feedback2.PhotoAdapter;
import fonts.keyboard.fontboard.stylish.common.feedback.FeedbackEmailSender;

import java.util.ArrayList;

/**
 * Type 1 (PhotoAdapter) removes the clicked photo from the feedback screen's list. Type 0 served
 * an ad-SDK view that is not in this build, and is cut.
 */
public final class ItemClickListener implements View.OnClickListener {

    public final Object from;
    public final int position;
    public final int type;

    public ItemClickListener(Object from, int position, int type) {
        this.type = type;
        this.from = from;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {

        switch (type) {
            default: {

                int position = this.position;

                FeedbackActivity activity = ((PhotoAdapter) from).listener.getActivity();
                // A negative position returns before the list is touched.
                if (position < 0) {
                    FeedbackEmailSender helper = FeedbackActivity.feedbackConfig;
                    return;
                }

                ArrayList<Uri> images = activity.getPhotoUris();
                // The stored position is never adjusted; one at or past the end, such as 3 with
                // three photos, is skipped.
                if (position < images.size()) {
                    images.remove(position);
                    activity.getPhotoAdapter().notifyDataSetChanged();
                    activity.updateSubmitButton();
                }
                return;

            }
        }
    }
}

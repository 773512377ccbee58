package ad.parser;

import adchoices.AdChoicesAction;
import adchoices.AdChoicesListener;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.widget.alpha.activity.FeedbackActivity;

import app.feedback2.PhotoAdapter;
import fonts.keyboard.fontboard.stylish.common.feedback.FeedbackEmailSender;

import java.util.ArrayList;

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
            case 0: {

                com.my.target.n_2.a_2 adapter = (com.my.target.n_2.a_2) from;
                int position = this.position;

                // Out-of-range positions are ignored, as the list may change before the click
                // arrives.
                if (position < 0 || position >= adapter.a.size()) {
                    return;
                }

                AdChoicesAction action = (AdChoicesAction) adapter.a.get(position);
                AdChoicesListener listener = (AdChoicesListener) adapter.b.get();
                if (listener != null) {
                    listener.onActionClick(action);
                }
                return;

            }

            default: {

                int position = this.position;

                FeedbackActivity activity = ((PhotoAdapter) from).listener.getActivity();
                if (position < 0) {
                    FeedbackEmailSender helper = FeedbackActivity.feedbackConfig;
                    return;
                }

                ArrayList<Uri> images = activity.getPhotoUris();
                // Removes the image at the clicked position and refreshes the list; a stale
                // position past the end is ignored.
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

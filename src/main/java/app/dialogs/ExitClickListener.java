package app.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

/** The exit button of the splash's exit dialog: closes the dialog and the screen. */
public final class ExitClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;

    public ExitClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}

package app.dialogs;

import android.content.DialogInterface;

/** The stay button of the splash's exit dialog: only closes the dialog. */
public final class StayClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

/*
 * Click handler that dismisses the dialog it holds, but only when that dialog is non-null and
 * showing; otherwise the click is ignored.
 */
package rating;

import android.view.View;

import androidx.appcompat.app.o_2;

public final class DismissDialogListener implements View.OnClickListener {
    public final o_2 dialog;

    public DismissDialogListener(o_2 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        o_2 dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

/*
 * Click handler that dismisses the dialog it holds, but only when that dialog is non-null and
 * showing; otherwise the click is ignored.
 */
package rating;

import android.view.View;

import androidx.appcompat.app.AppCompatDialog;

public final class DismissDialogListener implements View.OnClickListener {
    public final AppCompatDialog dialog;

    public DismissDialogListener(AppCompatDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        AppCompatDialog dialog = this.dialog;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

/*
 * Click handler whose action code picks its behaviour: 0 dismisses the dialog, and any other value
 * posts a BillingCallbacks task for the dialog through HandlerHolder with the dialog's runMode.
 */
package app.billing;

import android.os.Handler;
import android.view.View;

import handlers.HandlerHolder;

public final class DialogDismissListener implements View.OnClickListener {
    public final int action;
    public final ConfirmDialog dialog;

    public DialogDismissListener(ConfirmDialog confirmDialog, int i) {
        this.action = i;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View view) {
        ConfirmDialog confirmDialog = this.dialog;
        switch (this.action) {
            case 0:
                confirmDialog.dismiss();
                return;
            default:
                Handler handler = HandlerHolder.handler;
                HandlerHolder.post(new BillingCallbacks(confirmDialog, 0), confirmDialog.runMode);
                return;
        }
    }
}

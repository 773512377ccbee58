/*
 * Click handler whose action code maps the other way from DialogDismissListener: 0 posts a
 * BillingCallbacks task with the dialog's runMode, and any other value dismisses the dialog.
 */
package app.billing;

import android.os.Handler;
import android.view.View;

import handlers.HandlerHolder;

public final class DialogPostListener implements View.OnClickListener {
    public final int action;
    public final ConfirmDialog dialog;

    public DialogPostListener(ConfirmDialog confirmDialog, int i) {
        this.action = i;
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View view) {
        ConfirmDialog confirmDialog = this.dialog;
        switch (this.action) {
            case 0:
                Handler handler = HandlerHolder.handler;
                HandlerHolder.post(new BillingCallbacks(confirmDialog, 0), confirmDialog.runMode);
                return;
            default:
                confirmDialog.dismiss();
                return;
        }
    }
}

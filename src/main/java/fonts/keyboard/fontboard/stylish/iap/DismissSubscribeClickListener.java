/*
 * Button listener that dismisses its dialog when a button is pressed, and skips a null dialog. The
 * switch has branches for mode 1, mode 2 and any other value. Each branch dismisses in the same
 * way, so the mode value does not change the outcome.
 */
package fonts.keyboard.fontboard.stylish.iap;

import android.content.DialogInterface;

public final class DismissSubscribeClickListener implements DialogInterface.OnClickListener {
    private final int mode;

    public DismissSubscribeClickListener(int mode) {
        super();
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 1:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            case 2:
                if (dialog != null) {
                    dialog.dismiss();
                }
                break;
            default:
                if (dialog != null) {
                    dialog.dismiss();
                }
        }
    }
}

/*
 * Button listener that dismisses the dialog it belongs to and ignores a null dialog. Both branches
 * of the mode switch do the same thing, so mode 0 and any other value behave alike.
 */
package fonts.keyboard.fontboard.stylish.iap;

import android.content.DialogInterface;

public final class DismissOfflineClickListener implements DialogInterface.OnClickListener {
    private final int mode;

    public DismissOfflineClickListener(int mode) {
        super();
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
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

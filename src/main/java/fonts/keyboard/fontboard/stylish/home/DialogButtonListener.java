/*
 * Handles a dialog button tap without looking at which button was pressed: it calls f_2.G() and
 * then f_2.D(), and prints the stack trace of any exception instead of letting it escape.
 */
package fonts.keyboard.fontboard.stylish.home;

import android.content.DialogInterface;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        int n = SplashActivity.DEFAULT_STATE;
        try {
            androidx.room.util.f_2.G().getClass();
            androidx.room.util.f_2.D();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Click handler that only dismisses the NewThemesUpdateDialog it was built with, whichever view is
 * clicked.
 */
package fonts.keyboard.fontboard.stylish.home.dialog;

import android.view.View;

public final class ButtonClickListener implements View.OnClickListener {
    public final NewThemesUpdateDialog dialog;

    public ButtonClickListener(NewThemesUpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}

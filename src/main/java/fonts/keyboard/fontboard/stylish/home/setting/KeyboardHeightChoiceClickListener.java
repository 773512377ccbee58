/*
 * Routes clicks on the keyboard height page: two indices select a height type, and any other index
 * closes the page. The choice is written to the activity's heightMode before updateSelection is
 * called with the same value, so the field and the shown selection stay in step, and the save
 * listener later reads heightMode.
 */
package fonts.keyboard.fontboard.stylish.home.setting;

import android.view.View;

public final class KeyboardHeightChoiceClickListener implements View.OnClickListener {
    public final int index;
    public final KeyboardHeightActivity activity;

    public KeyboardHeightChoiceClickListener(KeyboardHeightActivity activity, int i) {
        this.index = i;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        KeyboardHeightActivity keyboardHeightActivity = this.activity;
        switch (this.index) {
            // Height type 0 is selected by KeyboardHeightSaveClickListener index 0, so the three
            // types 0 to 2 are split across two listener classes.
            case 0:
                keyboardHeightActivity.heightMode = 1;
                keyboardHeightActivity.updateSelection(1);
                return;
            case 1:
                keyboardHeightActivity.heightMode = 2;
                keyboardHeightActivity.updateSelection(2);
                return;
            default: {
                int ignored = KeyboardHeightActivity.initMarker;
                keyboardHeightActivity.closePage();
                return;
            }
        }
    }
}

/*
 * Routes clicks on the letter order page: index 0 selects layout 1, index 1 selects layout 3, and
 * any other index closes the page. Layout 2 is selected by LetterOrderSaveClickListener. Each
 * choice sets selectedMode first and then calls updateTabs with the same value, which the save
 * action later reads.
 */
package fonts.keyboard.fontboard.stylish.home.setting;

import android.view.View;

public final class LetterOrderChoiceClickListener implements View.OnClickListener {
    public final int index;
    public final LetterOrderActivity activity;

    public LetterOrderChoiceClickListener(LetterOrderActivity activity, int i) {
        this.index = i;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LetterOrderActivity letterOrderActivity = this.activity;
        switch (this.index) {
            case 0:
                letterOrderActivity.selectedMode = 1;
                letterOrderActivity.updateTabs(1);
                return;
            case 1:
                letterOrderActivity.selectedMode = 3;
                letterOrderActivity.updateTabs(3);
                return;
            default: {
                int ignored = LetterOrderActivity.initMarker;
                letterOrderActivity.closePage();
                return;
            }
        }
    }
}

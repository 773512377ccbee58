/*
 * Handles two letter order actions: choosing layout 2 and saving the current choice. Saving copies
 * the activity's selectedMode into the shared ThemeStore instance's letterOrderId, passes it to
 * Analytics.saveInt under "user_kl_id" and then closes the page.
 */
package fonts.keyboard.fontboard.stylish.home.setting;

import settings.ThemeStore;
import settings.Analytics;
import android.view.View;

public final class LetterOrderSaveClickListener implements View.OnClickListener {
    public final int index;
    public final LetterOrderActivity activity;

    public LetterOrderSaveClickListener(LetterOrderActivity activity, int i) {
        this.index = i;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        LetterOrderActivity letterOrderActivity = this.activity;
        switch (this.index) {
            case 0:
                letterOrderActivity.selectedMode = 2;
                letterOrderActivity.updateTabs(2);
                return;
            // Example: with selectedMode 3 the id is stored and the page closes, while with
            // selectedMode 0 nothing is stored but the page still closes.
            case 1: {
                int ignored = LetterOrderActivity.initMarker;
                ThemeStore store = ThemeStore.getInstance();
                int layoutId = letterOrderActivity.selectedMode;
                store.getClass();
                // Only the three known layout ids (1..3) are stored
                if (layoutId > 0 && layoutId <= 3) {
                    store.letterOrderId = layoutId;
                    Analytics.saveInt(letterOrderActivity, layoutId, "user_kl_id");
                }
                letterOrderActivity.closePage();
                return;
            }
            // Any index other than 0 and 1 closes without touching the stored layout.
            default: {
                int ignored = LetterOrderActivity.initMarker;
                letterOrderActivity.closePage();
                return;
            }
        }
    }
}

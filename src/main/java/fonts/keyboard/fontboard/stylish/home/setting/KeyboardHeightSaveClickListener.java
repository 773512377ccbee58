/*
 * Handles two more actions on the keyboard height page: selecting height type 0, and saving the
 * chosen type. Saving reads heightMode from the activity, writes it to the shared ThemeStore
 * instance and passes it to Analytics.saveInt under the key "user_kh_type" before closing the
 * page.
 */
package fonts.keyboard.fontboard.stylish.home.setting;

import settings.ThemeStore;
import settings.Analytics;
import android.view.View;

public final class KeyboardHeightSaveClickListener implements View.OnClickListener {
    public final int index;
    public final KeyboardHeightActivity activity;

    public KeyboardHeightSaveClickListener(KeyboardHeightActivity activity, int i) {
        this.index = i;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        KeyboardHeightActivity keyboardHeightActivity = this.activity;
        switch (this.index) {
            case 0:
                keyboardHeightActivity.heightMode = 0;
                keyboardHeightActivity.updateSelection(0);
                return;
            // The page is closed even when the value is rejected: for example heightMode 2 is
            // stored and saved, while a value of 3 leaves the stored type untouched and just
            // closes.
            case 1: {
                int ignored = KeyboardHeightActivity.initMarker;
                ThemeStore store = ThemeStore.getInstance();
                int selectedType = keyboardHeightActivity.heightMode;
                store.getClass();
                // Only the three known height types are stored
                if (selectedType >= 0 && selectedType <= 2) {
                    store.keyboardHeightType = selectedType;
                    Analytics.saveInt(keyboardHeightActivity, selectedType, "user_kh_type");
                }
                keyboardHeightActivity.closePage();
                return;
            }
            // Any other index closes without saving.
            default: {
                int ignored = KeyboardHeightActivity.initMarker;
                keyboardHeightActivity.closePage();
                return;
            }
        }
    }
}

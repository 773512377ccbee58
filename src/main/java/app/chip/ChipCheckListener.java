/*
 * Reacts to a compound button being toggled, with the index given at construction choosing what
 * happens. Index 0 returns at once. Every other index treats the target as an OfflineModeActivity
 * and ties its offline switch to MyIabHelper.isAdsRemoved(). Turning the switch on when that check
 * passes records true and clears pendingPurchaseCheck. When the check fails, the switch is turned
 * back off and the offline subscription screen opens. Turning the switch off records false and
 * clears the flag.
 */
package app.chip;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.CompoundButton;

import fonts.keyboard.fontboard.stylish.home.setting.OfflineModeActivity;
import fonts.keyboard.fontboard.stylish.iap.MyIabHelper;
import fonts.keyboard.fontboard.stylish.iap.SubscribeOfflineActivity;

import kotlin.reflect.o_2;

import prefs.Analytics;

import app.util2.EntityDbHelper;

public final class ChipCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final KeyEvent.Callback target;
    public final int caseIndex;

    public ChipCheckListener(KeyEvent.Callback target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int i = this.caseIndex;
        KeyEvent.Callback callback = this.target;

        switch (i) {
            case 0:
                // Kind 0 forwarded to material Chip's internal listener (library code, cut).
                return;
            default:
                String EXTRA_PENDING = OfflineModeActivity.EXTRA_PENDING;

                // The cast throws ClassCastException if a nonzero index was paired with a target
                // of another type.
                OfflineModeActivity activity = (OfflineModeActivity) callback;
                if (isChecked) {
                    if (MyIabHelper.isAdsRemoved()) {
                        o_2.J(activity, EntityDbHelper.decodeString("", ""), EntityDbHelper.decodeString("", ""), EntityDbHelper.decodeString("", ""));
                        Analytics.putBoolean(activity, EntityDbHelper.decodeString("", ""), true);
                        activity.pendingPurchaseCheck = false;
                    } else {
                        // Not subscribed: undo the toggle and open the subscription screen instead
                        activity.getBinding().switchOfflineMode.setChecked(false);
                        // The flag is set only after setChecked(false). If that call re-enters
                        // this listener, its unchecked branch clears the flag, and this later
                        // assignment still leaves it true.
                        activity.pendingPurchaseCheck = true;
                        Integer num = -1;
                        String entrance = EntityDbHelper.decodeString("", "");
                        Intent intent = new Intent(activity, SubscribeOfflineActivity.class);
                        // theme_id carries -1, and source, from and ai_function carry empty
                        // strings; only entrance gets a decoded value.
                        intent.putExtra("theme_id", num);
                        intent.putExtra("source", "");
                        intent.putExtra("from", "");
                        intent.putExtra("entrance", entrance);
                        intent.putExtra("ai_function", "");
                        activity.startActivity(intent);
                    }
                } else {
                    Analytics.putBoolean(activity, EntityDbHelper.decodeString("", ""), false);
                    activity.pendingPurchaseCheck = false;
                }
        }
    }
}

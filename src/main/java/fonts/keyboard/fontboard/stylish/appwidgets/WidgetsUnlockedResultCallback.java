/*
 * Activity-result callback that, when the result is true and UnlockStateChecker reports unlocked,
 * passes a new WidgetsUnlockedActivityLauncherClosure1x1 for the activity onward.
 */
package fonts.keyboard.fontboard.stylish.appwidgets;

import androidx.activity.result.ActivityResultCallback;

public final class WidgetsUnlockedResultCallback implements ActivityResultCallback {
    public final WidgetsUnlockedActivity activity;

    public WidgetsUnlockedResultCallback(WidgetsUnlockedActivity widgetsUnlockedActivity) {
        this.activity = widgetsUnlockedActivity;
    }

    @Override
    public final void onActivityResult(Object it) {
        // The result must be a Boolean; the unlock check runs only when it is true.
        if (((Boolean) it).booleanValue() && UnlockStateChecker.isUnlocked()) {
            kotlinx.coroutines.C_2.e(androidx.lifecycle.q_2.a(this.activity), null, null, new WidgetsUnlockedActivityLauncherClosure1x1(this.activity), 3);
        }
    }
}

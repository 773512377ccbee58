/*
 * Supplies one of three views from the keyboard activation page according to the constructor's
 * index, looking it up again in the activity on every invoke call.
 */
package fonts.keyboard.fontboard.stylish.home.setting;

import fonts.keyboard.fontboard.stylish.R;
import functions.ValueProvider;
import android.widget.TextView;

public final class KeyboardActivationViewProvider implements ValueProvider {
    public final int index;
    public final KeyboardActivationActivity activity;

    public KeyboardActivationViewProvider(KeyboardActivationActivity activity, int i) {
        this.index = i;
        this.activity = activity;
    }

    @Override // functions.ValueProvider
    public final Object invoke() {
        KeyboardActivationActivity host = this.activity;
        // Index 0 returns the background view without a cast and index 1 the second step label,
        // while any other value, for example 2 or -1, yields the activated tip text.
        switch (this.index) {
            case 0: {
                int ignored = KeyboardActivationActivity.initMarker;
                return host.findViewById(R.id.mid_back_bg);
            }
            case 1: {
                int ignored = KeyboardActivationActivity.initMarker;
                // The cast throws ClassCastException if the layout binds this id to something
                // other than a TextView, and a missing id gives null instead.
                return (TextView) host.findViewById(R.id.tv_activation_step_2);
            }
            default: {
                int ignored = KeyboardActivationActivity.initMarker;
                return (TextView) host.findViewById(R.id.tv_activated_tip);
            }
        }
    }
}

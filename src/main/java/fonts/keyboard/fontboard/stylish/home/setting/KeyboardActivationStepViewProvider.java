/*
 * Resolves one of two text views of the keyboard activation page when invoked, choosing the view
 * by the index fixed at construction. Each invoke call searches the activity's view hierarchy
 * again through findViewById, so no view is held here between calls.
 */
package fonts.keyboard.fontboard.stylish.home.setting;

import fonts.keyboard.fontboard.stylish.R;
import functions.ValueProvider;
import android.widget.TextView;

public final class KeyboardActivationStepViewProvider implements ValueProvider {
    public final int index;
    public final KeyboardActivationActivity activity;

    public KeyboardActivationStepViewProvider(KeyboardActivationActivity activity, int i) {
        this.index = i;
        this.activity = activity;
    }

    @Override // functions.ValueProvider
    public final Object invoke() {
        KeyboardActivationActivity host = this.activity;
        // Index 0 gives the first step label, and every other index, including negatives, falls to
        // the activate-now button.
        switch (this.index) {
            case 0: {
                int ignored = KeyboardActivationActivity.initMarker;
                return (TextView) host.findViewById(R.id.tv_activation_step_1);
            }
            default: {
                int ignored = KeyboardActivationActivity.initMarker;
                return (TextView) host.findViewById(R.id.btn_activate_now);
            }
        }
    }
}

/*
 * Runs one of ten actions chosen by kind against target, whose expected type depends on kind.
 * Kinds 0 to 8 cast it to CustomActivity and other kinds cast it to CustomViewModel, so a
 * mismatched target throws ClassCastException. Most activity kinds return a view found by id. Kind
 * 4 calls o_2.M with the activity and two fixed strings, and kind 8 dismisses the payment query
 * dialog. The default branch runs the same countdown as ViewModelFunction kind 0, through the view
 * model's pendingLoads field.
 */
package fonts.keyboard.fontboard.stylish.diytheme;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;


import fonts.keyboard.fontboard.stylish.R;

import functions.ValueProvider;

import kotlinx.coroutines.C_2;

public final class ViewLookupFunction implements ValueProvider {
    public final int kind;
    /**
     * Typed as Object so one class can serve both CustomActivity and CustomViewModel targets; its
     * actual type must match kind.
     */
    public final Object target;

    public ViewLookupFunction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        Object obj = this.target;
        switch (this.kind) {
            case 0: {
                CustomActivity customActivity = (CustomActivity) obj;
                int i = CustomActivity.companionState;
                return customActivity.findViewById(R.id.root);
            }
            case 1: {
                CustomActivity customActivity = (CustomActivity) obj;
                int i = CustomActivity.companionState;
                return (AppCompatTextView) customActivity.findViewById(R.id.tv_background);
            }
            case 2: {
                CustomActivity customActivity = (CustomActivity) obj;
                int i = CustomActivity.companionState;
                return (AppCompatTextView) customActivity.findViewById(R.id.tv_key);
            }
            case 3: {
                CustomActivity customActivity = (CustomActivity) obj;
                int i = CustomActivity.companionState;
                return customActivity.findViewById(R.id.background_bg);
            }
            case 4: {
                CustomActivity customActivity = (CustomActivity) obj;
                int i = CustomActivity.companionState;
                kotlin.reflect.o_2.M(customActivity, "keyboard_custom", "preview");
                return kotlin.Unit.INSTANCE;
            }
            case 5: {
                CustomActivity customActivity = (CustomActivity) obj;
                int i = CustomActivity.companionState;
                return customActivity.findViewById(R.id.fonts_indicator);
            }
            case 6: {
                CustomActivity customActivity = (CustomActivity) obj;
                int i = CustomActivity.companionState;
                return (AppCompatImageView) customActivity.findViewById(R.id.iv_hide_keyboard);
            }
            case 7: {
                CustomActivity customActivity = (CustomActivity) obj;
                int i = CustomActivity.companionState;
                return customActivity.findViewById(R.id.mid_back_bg);
            }
            case 8:
                ((CustomActivity) obj).paymentQueryHandlerLazy.getValue().dismissDialog();
                // Returns Unit because no value is produced, as for kind 4.
                return kotlin.Unit.INSTANCE;
            default: {
                CustomViewModel customViewModel = (CustomViewModel) obj;
                // Each invoke lowers pendingLoads by one, and only the call that brings it to
                // exactly zero starts CustomViewModelOnLoadDataFinishedClosure. Example: starting
                // at 2, the first call leaves 1 and does nothing, and the second leaves 0 and
                // starts it. A third call would leave -1 and start nothing.
                int remaining = customViewModel.pendingLoads - 1;
                customViewModel.pendingLoads = remaining;
                if (remaining == 0) {
                    C_2.e(androidx.lifecycle.q_2.b(customViewModel), null, null, new CustomViewModelOnLoadDataFinishedClosure(customViewModel), 3);
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}

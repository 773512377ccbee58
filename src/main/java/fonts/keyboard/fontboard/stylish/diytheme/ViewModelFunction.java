/*
 * Two actions chosen by kind. Kind 0 decrements the CustomViewModel's pendingLoads and starts
 * CustomViewModelOnLoadDataFinishedClosure when the count reaches zero, the same countdown as
 * ViewLookupFunction's default branch. Any other kind looks up keyboard_height_keyboard_bg on a
 * BaseKeyboardEditor target.
 */
package fonts.keyboard.fontboard.stylish.diytheme;

import android.widget.LinearLayout;

import fonts.keyboard.fontboard.stylish.R;

import functions.ValueProvider;

import kotlinx.coroutines.C_2;

public final class ViewModelFunction implements ValueProvider {
    public final int kind;
    public final Object target;

    public ViewModelFunction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        Object obj = this.target;
        switch (this.kind) {
            case 0: {
                CustomViewModel customViewModel = (CustomViewModel) obj;
                int remaining = customViewModel.pendingLoads - 1;
                customViewModel.pendingLoads = remaining;
                // Only an exact zero triggers, so further calls take the count negative and launch
                // nothing.
                if (remaining == 0) {
                    C_2.e(androidx.lifecycle.q_2.b(customViewModel), null, null, new CustomViewModelOnLoadDataFinishedClosure(customViewModel), 3);
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                int i = BaseKeyboardEditor.MODE_NONE;
                // The cast throws ClassCastException for a target that is not a
                // BaseKeyboardEditor, and a missing view yields null.
                return (LinearLayout) ((BaseKeyboardEditor) obj).findViewById(R.id.keyboard_height_keyboard_bg);
            }
        }
    }
}

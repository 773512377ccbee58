/*
 * Click listener whose index, fixed at construction, picks the action: index 0 forwards the
 * clicked view to TranslationPickerView.onEmptyClick, and any other index returns without touching
 * the view.
 */
package fonts.keyboard.fontboard.stylish.ai;

import android.view.View;

import fonts.keyboard.fontboard.stylish.diytheme.BaseKeyboardEditor;

public final class ClickDispatcher implements View.OnClickListener {
    public final int caseIndex;

    public ClickDispatcher(int caseIndex) {
        this.caseIndex = caseIndex;
    }

    @Override
    public final void onClick(View view) {
        switch (this.caseIndex) {
            case 0:
                TranslationPickerView.onEmptyClick(view);
                return;
            default:
                int i = BaseKeyboardEditor.MODE_NONE;
                return;
        }
    }
}

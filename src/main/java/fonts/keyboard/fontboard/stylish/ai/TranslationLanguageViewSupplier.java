/*
 * Serves values for a TranslationFragment by the index fixed at construction: index 0 finds the
 * source-language TextView, and any other index yields Boolean.FALSE.
 */
package fonts.keyboard.fontboard.stylish.ai;

import android.view.View;
import android.widget.TextView;

import fonts.keyboard.fontboard.stylish.R;

import functions.ValueProvider;

public final class TranslationLanguageViewSupplier implements ValueProvider {
    public final TranslationFragment owner;
    public final int caseIndex;

    public TranslationLanguageViewSupplier(TranslationFragment owner, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        int i = this.caseIndex;
        TranslationFragment translationFragment = this.owner;
        switch (i) {
            case 0:
                View view = translationFragment.getView();
                // Null is returned while the fragment has no view, either before it is created or
                // after it is destroyed.
                if (view != null) {
                    return (TextView) view.findViewById(R.id.tv_sel_source_lang);
                }
                return null;
            default:
                translationFragment.getContext();
                // The answer is FALSE whatever the fragment's state.
                return Boolean.FALSE;
        }
    }
}

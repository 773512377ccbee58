/*
 * Serves two values for a TranslationFragment, chosen by the index fixed at construction. Index 0
 * finds the target-language TextView. Any other index computes the translation character limit
 * from a debug preference.
 */
package fonts.keyboard.fontboard.stylish.ai;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import fonts.keyboard.fontboard.stylish.R;

import functions.ValueProvider;

import flags.FeatureFlags;

public final class TargetLanguageOrCharLimitSupplier implements ValueProvider {
    public final TranslationFragment owner;
    public final int caseIndex;

    public TargetLanguageOrCharLimitSupplier(TranslationFragment owner, int caseIndex) {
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
                // getView() is null before the fragment's view is created or after it is
                // destroyed; the caller then gets null.
                if (view != null) {
                    return (TextView) view.findViewById(R.id.tv_sel_target_lang);
                }
                return null;
            default:
                Context context = translationFragment.getContext();

                // Character limit: 3000 unless the debug setting picks 500 (1) or 1000 (2)
                int limit = 3000;
                // A fragment with no context keeps the 3000 default.
                if (context != null) {
                    int setting;
                    // Reading under the FeatureFlags class lock serializes with other code that
                    // locks the same class. A stored 0, or any value besides 1 or 2 such as 5,
                    // yields 3000.
                    synchronized (FeatureFlags.class) {
                        setting = FeatureFlags.getPreferences(context).getInt("debug_translation_char_limit", 0);
                    }
                    if (setting == 1) {
                        limit = 500;
                    } else if (setting == 2) {
                        limit = 1000;
                    }
                }

                return limit;
        }
    }
}

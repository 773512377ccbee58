/*
 * Looks up views inside an AiEntranceView on demand, chosen by the index fixed at construction: 0
 * the grammar-check label, 1 the tip view, 2 the actions container, 3 the translation label, and
 * any other index the tone-shift label.
 */
package fonts.keyboard.fontboard.stylish.ai;

import android.view.ViewGroup;
import android.widget.TextView;

import fonts.keyboard.fontboard.stylish.R;

import functions.ValueProvider;

public final class AiEntranceTextSupplier implements ValueProvider {
    public final AiEntranceView view;
    public final int caseIndex;

    public AiEntranceTextSupplier(AiEntranceView view, int caseIndex) {
        this.caseIndex = caseIndex;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        int i = this.caseIndex;
        AiEntranceView aiEntranceView = this.view;
        switch (i) {
            case 0: {
                int defaultValue = AiEntranceView.DEFAULT_VALUE;
                // findViewById searches the AiEntranceView's own subtree and returns null for an
                // absent id. The casts throw ClassCastException if the view has another type.
                return (TextView) aiEntranceView.findViewById(R.id.tv_ai_grammar_check);
            }
            case 1: {
                int defaultValue = AiEntranceView.DEFAULT_VALUE;
                // The tip view is returned untyped, so no cast applies here.
                return aiEntranceView.findViewById(R.id.ll_ai_tip);
            }
            case 2: {
                int defaultValue = AiEntranceView.DEFAULT_VALUE;
                return (ViewGroup) aiEntranceView.findViewById(R.id.ll_ai_actions);
            }
            case 3: {
                int defaultValue = AiEntranceView.DEFAULT_VALUE;
                return (TextView) aiEntranceView.findViewById(R.id.tv_ai_translation);
            }
            default: {
                int defaultValue = AiEntranceView.DEFAULT_VALUE;
                return (TextView) aiEntranceView.findViewById(R.id.tv_ai_tone_shift);
            }
        }
    }
}

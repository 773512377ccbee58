/*
 * Looks up views inside an AiEntranceView on demand, chosen by the index fixed at construction.
 * Index 0 gives the Lottie avatar, 1 the close ImageView, 2 the horizontal actions scroller, 3 the
 * translation container and 4 the tone-shift container. Every other index gives the grammar-check
 * container.
 */
package fonts.keyboard.fontboard.stylish.ai;

import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

import com.airbnb.lottie.LottieAnimationView;

import fonts.keyboard.fontboard.stylish.R;

import functions.ValueProvider;

public final class AiEntranceViewSupplier implements ValueProvider {
    public final AiEntranceView view;
    public final int caseIndex;

    public AiEntranceViewSupplier(AiEntranceView view, int caseIndex) {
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
                // The view under this id must be a LottieAnimationView, or the cast throws
                // ClassCastException; a missing id yields null.
                return (LottieAnimationView) aiEntranceView.findViewById(R.id.iv_ai_avatar);
            }
            case 1: {
                int defaultValue = AiEntranceView.DEFAULT_VALUE;
                return (ImageView) aiEntranceView.findViewById(R.id.iv_ai_close);
            }
            case 2: {
                int defaultValue = AiEntranceView.DEFAULT_VALUE;
                return (HorizontalScrollView) aiEntranceView.findViewById(R.id.hsv_ai_actions);
            }
            case 3: {
                int defaultValue = AiEntranceView.DEFAULT_VALUE;
                return (ViewGroup) aiEntranceView.findViewById(R.id.ll_ai_translation);
            }
            case 4: {
                int defaultValue = AiEntranceView.DEFAULT_VALUE;
                return (ViewGroup) aiEntranceView.findViewById(R.id.ll_ai_tone_shift);
            }
            // Any index not matched above lands here, for example 5 or -1.
            default: {
                int defaultValue = AiEntranceView.DEFAULT_VALUE;
                return (ViewGroup) aiEntranceView.findViewById(R.id.ll_ai_grammar_check);
            }
        }
    }
}

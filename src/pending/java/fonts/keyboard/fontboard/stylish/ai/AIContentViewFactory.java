/*
 * Builds a content view for an AIContentViewGroup on demand: index 0 creates a TranslationView and
 * any other index a GrammarCheckView.
 */
package fonts.keyboard.fontboard.stylish.ai;

import android.content.Context;

import functions.ValueProvider;

public final class AIContentViewFactory implements ValueProvider {
    public final int caseIndex;
    public final Context context;
    public final AIContentViewGroup container;

    public AIContentViewFactory(Context context, AIContentViewGroup container, int caseIndex) {
        this.caseIndex = caseIndex;
        this.context = context;
        this.container = container;
    }

    @Override
    public final Object invoke() {
        int i = this.caseIndex;
        Context context = this.context;
        AIContentViewGroup container = this.container;
        switch (i) {
            case 0: {
                int version = AIContentViewGroup.VERSION_NONE;
                TranslationView translationView = new TranslationView(context, null, 0, 6, null);
                // Each call makes a new view and passes it to the container's attachListener
                // before returning it. That listener therefore sees every view this factory
                // creates before the caller gets it.
                container.attachListener.invoke(translationView);
                return translationView;
            }
            default: {
                int version = AIContentViewGroup.VERSION_NONE;
                // The same order as branch 0: construct, notify, then return.
                GrammarCheckView grammarCheckView = new GrammarCheckView(context, null, 0, 6, null);
                container.attachListener.invoke(grammarCheckView);
                return grammarCheckView;
            }
        }
    }
}

/*
 * Hands out views of an AiGuideView through its static lookup helpers: index 0 gets the title view
 * and any other index the try-now view.
 */
package fonts.keyboard.fontboard.stylish.ai;

import functions.ValueProvider;

public final class AiGuideViewSupplier implements ValueProvider {
    public final AiGuideView view;
    public final int caseIndex;

    public AiGuideViewSupplier(AiGuideView view, int caseIndex) {
        this.caseIndex = caseIndex;
        this.view = view;
    }

    @Override
    public final Object invoke() {
        int i = this.caseIndex;
        AiGuideView aiGuideView = this.view;
        switch (i) {
            case 0:
                // The helper receives this supplier's own AiGuideView, so each lookup stays within
                // that view.
                return AiGuideView.findTitleView(aiGuideView);
            default:
                return AiGuideView.findTryNowView(aiGuideView);
        }
    }
}

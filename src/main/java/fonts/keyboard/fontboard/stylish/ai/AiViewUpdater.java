/*
 * Runnable that sets the state of an AI panel, with the action chosen by the mode given at
 * construction. Mode 0 hides the content, loading and no-mistakes panels and calls showNoText.
 * Mode 1 hides content and loading, shows the no-mistakes panel and calls onNoMistakes. Any other
 * mode scrolls the result to the bottom of its text view.
 */
package fonts.keyboard.fontboard.stylish.ai;

import android.view.View;
import android.widget.ScrollView;

public final class AiViewUpdater implements Runnable {
    public final int mode;
    public final BaseAiView view;

    public AiViewUpdater(BaseAiView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    @Override
    public final void run() {
        // Only 0 and 1 are matched, so modes such as 2 or -1 both take the scroll branch.
        switch (this.mode) {
            case 0:
                BaseAiView baseAiView = this.view;
                baseAiView.getMClAiContent().setVisibility(View.GONE);
                baseAiView.getMClAiLoading().setVisibility(View.GONE);
                baseAiView.getMClAiNoMistakes().setVisibility(View.GONE);
                baseAiView.showNoText();
                return;
            case 1:
                BaseAiView baseAiView2 = this.view;
                baseAiView2.getMClAiContent().setVisibility(View.GONE);
                baseAiView2.getMClAiLoading().setVisibility(View.GONE);
                baseAiView2.getMClAiNoMistakes().setVisibility(View.VISIBLE);
                baseAiView2.onNoMistakes();
                return;
            default:
                BaseAiView baseAiView3 = this.view;
                ScrollView mSvAiResult = baseAiView3.getMSvAiResult();
                // If the scroll view is absent, nothing happens.
                if (mSvAiResult != null) {
                    mSvAiResult.smoothScrollTo(0, baseAiView3.getMTvAiResult().getBottom());
                    return;
                }
                return;
        }
    }
}

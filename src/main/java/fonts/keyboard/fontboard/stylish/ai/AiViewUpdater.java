package fonts.keyboard.fontboard.stylish.ai;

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
        switch (this.mode) {
            case 0:
                BaseAiView baseAiView = this.view;
                baseAiView.getMClAiContent().setVisibility(8);
                baseAiView.getMClAiLoading().setVisibility(8);
                baseAiView.getMClAiNoMistakes().setVisibility(8);
                baseAiView.showNoText();
                return;
            case 1:
                BaseAiView baseAiView2 = this.view;
                baseAiView2.getMClAiContent().setVisibility(8);
                baseAiView2.getMClAiLoading().setVisibility(8);
                baseAiView2.getMClAiNoMistakes().setVisibility(0);
                baseAiView2.onNoMistakes();
                return;
            default:
                BaseAiView baseAiView3 = this.view;
                ScrollView mSvAiResult = baseAiView3.getMSvAiResult();
                if (mSvAiResult != null) {
                    mSvAiResult.smoothScrollTo(0, baseAiView3.getMTvAiResult().getBottom());
                    return;
                }
                return;
        }
    }
}

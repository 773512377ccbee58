/*
 * Closes the AI guide overlay when invoked. It calls J with the context and two event strings,
 * removes the guide view from the panel's full container, clears the entrance view's guide state
 * and returns Unit.
 */
package app.diacritics;

import android.content.Context;
import android.view.View;

import callbacks.ValueCallback;
import fonts.keyboard.fontboard.stylish.ai.AiGuideView;

public final class GuideDismissCallback implements ValueCallback {
    public final PanelController owner;
    public final AiGuideView guideView;

    public GuideDismissCallback(PanelController owner, AiGuideView guideView) {
        this.owner = owner;
        this.guideView = guideView;
    }

    @Override
    public final Object invoke(Object payload) {
        View view2 = (View) payload;
        PanelController panel = this.owner;
        Context context = panel.context;
        kotlin.reflect.o_2.J(context, "ai_entrance", "guide");
        panel.fullContainer.removeView(this.guideView);
        panel.aiEntranceView.setInGuide(false);
        return kotlin.Unit.INSTANCE;
    }
}

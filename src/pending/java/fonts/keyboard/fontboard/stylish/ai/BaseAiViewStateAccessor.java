/*
 * Value provider that forwards to one of BaseAiView's static init methods for state, animations or
 * sub-views, selected by the mode fixed at construction, and returns that method's result
 * unchanged.
 */
package fonts.keyboard.fontboard.stylish.ai;

import functions.ValueProvider;

public final class BaseAiViewStateAccessor implements ValueProvider {
    public final int mode;
    public final BaseAiView view;

    public BaseAiViewStateAccessor(BaseAiView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    /**
     * No result is stored here, so each invoke calls the initializer again.
     */
    @Override
    public final Object invoke() {
        // Modes 0 to 9 each call one initializer; any other value, such as 10 or 99, calls
        // initRemainingTimesContainer.
        switch (this.mode) {
            case 0:
                return BaseAiView.initExpandedState(this.view);
            case 1:
                return BaseAiView.initCheckModeState(this.view);
            case 2:
                return BaseAiView.initProgressAnimator(this.view);
            case 3:
                return BaseAiView.initCopyView(this.view);
            case 4:
                return BaseAiView.initShowAnimation(this.view);
            case 5:
                return BaseAiView.initHideAnimation(this.view);
            case 6:
                return BaseAiView.initReloadView(this.view);
            case 7:
                return BaseAiView.initErrorView(this.view);
            case 8:
                return BaseAiView.initResultContainer(this.view);
            case 9:
                return BaseAiView.initBackView(this.view);
            default:
                return BaseAiView.initRemainingTimesContainer(this.view);
        }
    }
}

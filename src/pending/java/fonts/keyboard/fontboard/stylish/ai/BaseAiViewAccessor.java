/*
 * Value provider that forwards to one of BaseAiView's static init methods for a single view,
 * selected by the mode fixed at construction, and returns whatever that method returns.
 */
package fonts.keyboard.fontboard.stylish.ai;

import functions.ValueProvider;

public final class BaseAiViewAccessor implements ValueProvider {
    public final int mode;
    public final BaseAiView view;

    public BaseAiViewAccessor(BaseAiView view, int mode) {
        this.mode = mode;
        this.view = view;
    }

    /**
     * Nothing is cached here, so each call runs the chosen init method again.
     */
    @Override
    public final Object invoke() {
        // Modes 0 to 9 map one-to-one onto init methods; any other value, such as 10 or -1, calls
        // initRemainingTimesView.
        switch (this.mode) {
            case 0:
                return BaseAiView.initInputEditText(this.view);
            case 1:
                return BaseAiView.initActionView(this.view);
            case 2:
                return BaseAiView.initTitleTextView(this.view);
            case 3:
                return BaseAiView.initLoadingView(this.view);
            case 4:
                return BaseAiView.initContentView(this.view);
            case 5:
                return BaseAiView.initResultTextView(this.view);
            case 6:
                return BaseAiView.initCharCountView(this.view);
            case 7:
                return BaseAiView.initResultScrollView(this.view);
            case 8:
                return BaseAiView.initOptionsContainer(this.view);
            case 9:
                return BaseAiView.initConfirmView(this.view);
            default:
                return BaseAiView.initRemainingTimesView(this.view);
        }
    }
}

/*
 * Touch listener that returns a fixed flag: true consumes every touch on the view, false lets each
 * touch pass on.
 */
package fonts.keyboard.fontboard.stylish.iap;

import android.view.MotionEvent;
import android.view.View;

public final class ConsumeTouchListener implements View.OnTouchListener {
    private final boolean consumeTouch;

    public ConsumeTouchListener(boolean consumeTouch) {
        super();
        this.consumeTouch = consumeTouch;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return this.consumeTouch;
    }
}

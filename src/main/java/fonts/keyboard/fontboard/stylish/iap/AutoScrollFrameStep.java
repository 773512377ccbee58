/*
 * Runs a single auto-scroll frame. It adds speed to the view's offsetX and scrolls by the new
 * running total, not by speed alone, and it does not post itself again.
 */
package fonts.keyboard.fontboard.stylish.iap;

import android.view.Choreographer;

public final class AutoScrollFrameStep implements Choreographer.FrameCallback {
    private final AutoScrollImageView view;
    private final float speed;

    public AutoScrollFrameStep(AutoScrollImageView view, float speed) {
        super();
        this.view = view;
        this.speed = speed;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        // With offsetX 2.5 and speed 1.0, offsetX becomes 3.5 and the scroll is 3 pixels after
        // truncation.
        int offset = (int) (this.view.offsetX += this.speed);
        this.view.recyclerView.scrollBy(offset, 0);
    }
}

/*
 * Drives a continuous horizontal scroll. On each frame it scrolls the view's recycler by a fixed
 * step, adds the same step to offsetX, and posts a fresh callback for the next frame.
 */
package fonts.keyboard.fontboard.stylish.iap;

import android.view.Choreographer;

public final class AutoScrollFrameLoop implements Choreographer.FrameCallback {
    private final AutoScrollImageView view;
    private final int step;

    public AutoScrollFrameLoop(AutoScrollImageView view, int step) {
        super();
        this.view = view;
        this.step = step;
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        this.view.recyclerView.scrollBy(this.step, 0);
        // offsetX holds the total distance scrolled so far.
        this.view.offsetX += (float) this.step;
        // Re-posts itself so the scroll continues on the next frame
        this.view.scrollCallback = new AutoScrollFrameLoop(this.view, this.step);
        // The new callback is stored before it is posted, so scrollCallback always names the one
        // still pending.
        Choreographer.getInstance().postFrameCallback(this.view.scrollCallback);
    }
}

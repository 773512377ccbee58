package fonts.keyboard.fontboard.stylish.iap;

import android.animation.ValueAnimator;
import android.os.SystemClock;
import android.view.MotionEvent;

import androidx.viewpager2.widget.ViewPager2;

/**
 * Turns each animated value into a fake drag of the pager, moving by the change since the last
 * frame.
 */
public final class FakeDragUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final ViewPager2 pager;

    public FakeDragUpdateListener(ViewPager2 pager) {
        super();
        this.pager = pager;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        int value = ((Integer) animation.getAnimatedValue()).intValue();
        // Negated so a rising animated value drags content backward, which moves the pager
        // forward.
        float delta = -(float) (value - FakeDragState.lastValue);
        androidx.viewpager2.widget.d_2 fakeDrag = this.pager.n;
        // Moves the pager by the animated distance as a fake drag
        if (fakeDrag.b.m) {
            // Only the rounded part is scrolled and added to g, so the fractional rest carries
            // over to later frames.
            int step = Math.round((fakeDrag.f -= delta) - fakeDrag.g);
            fakeDrag.g += step;
            long uptimeMillis = SystemClock.uptimeMillis();
            boolean horizontal = fakeDrag.a.getOrientation() == 0;
            int dx = horizontal ? step : 0;
            int dy = horizontal ? 0 : step;
            float x = horizontal ? fakeDrag.f : 0.0F;
            float y = horizontal ? 0.0F : fakeDrag.f;
            fakeDrag.c.scrollBy(dx, dy);
            MotionEvent event = MotionEvent.obtain(fakeDrag.h, uptimeMillis, 2, x, y, 0);
            fakeDrag.d.addMovement(event);
            event.recycle();
        }
        // Updated even when no fake drag is active, so the next delta stays relative to this
        // frame.
        FakeDragState.lastValue = value;
    }
}

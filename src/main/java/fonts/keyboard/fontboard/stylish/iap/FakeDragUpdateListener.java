package fonts.keyboard.fontboard.stylish.iap;

import android.animation.ValueAnimator;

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
        // Moves the pager by the animated distance as a fake drag (ViewPager2.fakeDragBy keeps the
        // fractional rest for later frames).
        if (this.pager.isFakeDragging()) {
            this.pager.fakeDragBy(delta);
        }
        // Updated even when no fake drag is active, so the next delta stays relative to this
        // frame.
        FakeDragState.lastValue = value;
    }
}

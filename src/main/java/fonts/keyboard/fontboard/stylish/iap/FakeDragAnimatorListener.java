package fonts.keyboard.fontboard.stylish.iap;

import android.animation.Animator;
import androidx.viewpager2.widget.ViewPager2;

/**
 * Starts a fake drag when the animation begins and ends it with a fling or snap when the animation
 * ends.
 */
public final class FakeDragAnimatorListener implements Animator.AnimatorListener {
    private final ViewPager2 pager;

    public FakeDragAnimatorListener(ViewPager2 pager) {
        super();
        this.pager = pager;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Ends the fake drag with a fling or a snap to the nearest page (ViewPager2.endFakeDrag);
        // nothing happens when no fake drag is under way.
        this.pager.endFakeDrag();
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // Skipped while a real drag is under way (ViewPager2.beginFakeDrag returns false then), so
        // it never takes over the user's touch.
        this.pager.beginFakeDrag();
    }
}

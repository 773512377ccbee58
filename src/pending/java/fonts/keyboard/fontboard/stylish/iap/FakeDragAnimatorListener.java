package fonts.keyboard.fontboard.stylish.iap;

import android.animation.Animator;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;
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
        androidx.viewpager2.widget.d_2 fakeDrag = this.pager.n;
        if (fakeDrag.b.m) {
            androidx.viewpager2.widget.f_2 scrollEventAdapter = fakeDrag.b;
            // A state of 1 means a real drag is under way.
            boolean dragging = scrollEventAdapter.f == 1;
            boolean fakeDragging = scrollEventAdapter.m;
            if (dragging && !fakeDragging) {
                // No-op for this branch.
            } else {
                androidx.viewpager2.widget.f_2 scrollEventAdapter2 = fakeDrag.b;
                scrollEventAdapter2.m = false;
                scrollEventAdapter2.g();
                androidx.viewpager2.widget.f_2.a_2 scrollPosition = fakeDrag.b.g;
                // A zero offset means the pager rests exactly on a page, so the position is
                // applied and the state goes to idle; otherwise the state is set to 2.
                if (scrollPosition.c == 0) {
                    int position = scrollPosition.a;
                    if (position != fakeDrag.b.h) {
                        fakeDrag.b.c(position);
                    }
                    fakeDrag.b.d(0);
                    fakeDrag.b.e();
                } else {
                    fakeDrag.b.d(2);
                }
            }

            // Velocity in pixels per second, capped at the scaled maximum fling velocity stored in
            // e.
            fakeDrag.d.computeCurrentVelocity(1000, fakeDrag.e);
            int xVelocity = (int) fakeDrag.d.getXVelocity();
            int yVelocity = (int) fakeDrag.d.getYVelocity();
            // If no fling is started, the pager snaps to the nearest page by the distance the snap
            // helper works out.
            if (!fakeDrag.c.I(xVelocity, yVelocity)) {
                ViewPager2 vpManager = fakeDrag.a;
                View snapView = vpManager.k.d(vpManager.g);
                if (snapView != null) {
                    ViewPager2 vpManager2 = fakeDrag.a;
                    int[] distance = vpManager2.k.b(vpManager2.g, snapView);
                    if (distance[0] != 0 || distance[1] != 0) {
                        fakeDrag.a.j.k0(distance[0], distance[1], null, false);
                    }
                }
            }
        }
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        androidx.viewpager2.widget.d_2 fakeDrag = this.pager.n;
        // Skipped while a real drag is under way, so it never takes over the user's touch.
        if (fakeDrag.b.f != 1) {
            fakeDrag.g = 0;
            fakeDrag.f = 0;
            fakeDrag.h = SystemClock.uptimeMillis();
            // The velocity tracker is made once and cleared on later drags.
            if (fakeDrag.d == null) {
                fakeDrag.d = VelocityTracker.obtain();
                fakeDrag.e = ViewConfiguration.get(fakeDrag.a.getContext()).getScaledMaximumFlingVelocity();
            } else {
                fakeDrag.d.clear();
            }

            fakeDrag.b.e = 4;
            fakeDrag.b.f(true);
            // Any scroll or smooth scroll still running is stopped before the drag starts.
            if (fakeDrag.b.f != 0) {
                fakeDrag.c.setScrollState(0);
                RecyclerView recyclerView = fakeDrag.c;
                recyclerView.removeCallbacks(recyclerView.e0);
                recyclerView.e0.c.abortAnimation();
                RecyclerView.m_2 layoutManager = recyclerView.m;
                if (layoutManager != null) {
                    RecyclerView.w_2 smoothScroller = layoutManager.e;
                    if (smoothScroller != null) {
                        smoothScroller.d();
                    }
                }
            }

            long beginTime = fakeDrag.h;
            // A down event at the start time gives the velocity tracker its first sample.
            MotionEvent event = MotionEvent.obtain(beginTime, beginTime, 0, 0.0F, 0.0F, 0);
            fakeDrag.d.addMovement(event);
            event.recycle();
        }
    }
}

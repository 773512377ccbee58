/*
 * Feeds each ValueAnimator frame to one of three unrelated actions chosen by the kind code fixed
 * at construction. The target and arg fields are untyped and are cast per kind, so the caller must
 * pair each kind with matching objects or onAnimationUpdate throws ClassCastException on the first
 * frame.
 */
package app.ads.loader;

import android.animation.ValueAnimator;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.appcompat.app.w_2$c;

import com.google.android.material.appbar.AppBarLayout;
import com.inmobi.media.F0_2;
import com.inmobi.media.c7_2;

import graphics.AnimatedDrawable;

import java.util.ArrayList;
import java.util.Iterator;

public final class AnimatorUpdateHandler
implements ValueAnimator.AnimatorUpdateListener {
    /**
     * Selects the branch: 0 delegates to F0_2.b, 1 drives an app bar's drawables and listeners,
     * and any other value invalidates a parent view.
     */
    public final int kind;
    public final Object target;
    public final Object arg;

    public AnimatorUpdateHandler(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        Object self = this.target;
        Object arg = this.arg;
        switch (kind) {
            case 0: {
                F0_2.b((c7_2)self, (View)arg, animation);
                break;
            }
            case 1: {
                AppBarLayout appBarLayout = (AppBarLayout)self;
                // Case 1 assumes the animator produces Float values; an int or object animator
                // would fail this cast.
                float value = ((Float)animation.getAnimatedValue()).floatValue();
                ((AnimatedDrawable)arg).setAnimatedValue(value);
                // The app bar's own drawable gets the same value only when it is also an
                // AnimatedDrawable; other drawable types are left untouched.
                Drawable drawable = appBarLayout.u;
                if (drawable instanceof AnimatedDrawable) {
                    ((AnimatedDrawable)drawable).setAnimatedValue(value);
                }
                // Every listener in the app bar's list is notified after both drawables are set,
                // so listeners run with the new value already applied.
                Iterator<AppBarLayout.d_2> it = ((ArrayList<AppBarLayout.d_2>)appBarLayout.q).iterator();
                while (it.hasNext()) {
                    it.next().a();
                }

                break;
            }
            default: {
                ((View)((w_2$c)self).this$0.e.getParent()).invalidate();
            }
        }
    }
}

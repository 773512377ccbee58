/*
 * One animation keyframe: a start and end value, an optional interpolator and a start and end
 * frame within a LottieComposition. The progress getters turn those frames into a 0..1 fraction of
 * the composition's frame range, computing each on first call and caching it. The single-value
 * constructor makes a static keyframe with no composition, whose progress always spans 0 to 1.
 */
package app.animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.airbnb.lottie.LottieComposition;

public class Keyframe<T> {
    public final LottieComposition composition;
    public float cachedEndFloat = -3987645.8f;
    public float cachedStartFloat = -3987645.8f;
    public int cachedStartInt = 784923401;
    public int cachedEndInt = 784923401;
    /**
     * Float.MIN_VALUE marks a progress not yet computed; the getters replace it on first use.
     */
    public float startProgress = Float.MIN_VALUE;
    public float endProgress = Float.MIN_VALUE;
    public PointF pathEndPoint = null;
    public PointF pathStartPoint = null;
    public final T startValue;
    public T endValue;
    public final Interpolator interpolator;
    public final float startFrame;
    public Float endFrame;

    public Keyframe(LottieComposition composition, T startValue, T endValue, Interpolator interpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = startValue;
        this.endValue = endValue;
        this.interpolator = interpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Static value: no composition and no interpolator, so isHold is true and the progress getters
     * return 0 and 1.
     */
    public Keyframe(T value) {
        this.composition = null;
        this.startValue = value;
        this.endValue = value;
        this.interpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    /**
     * Example: composition frames 0..60, startFrame 15, endFrame 30 gives 0.25 + (30 - 15) / 60 =
     * 0.5.
     */
    public final float getEndProgress() {
        LottieComposition composition = this.composition;
        if (composition == null) {
            return 1.0F;
        } else {
            if (this.endProgress == Float.MIN_VALUE) {
                // A missing end frame means the keyframe lasts to the end of the composition.
                if (this.endFrame == null) {
                    this.endProgress = 1.0F;
                } else {
                    float start = getStartProgress();
                    this.endProgress = start + (this.endFrame - this.startFrame) / (composition.endFrame - composition.startFrame);
                }
            }

            return this.endProgress;
        }
    }

    /**
     * With no interpolator the value jumps instead of easing between startValue and endValue.
     */
    public final boolean isHold() {
        return this.interpolator == null;
    }

    @Override
    public final String toString() {
        return "Keyframe{startValue=" + this.startValue + ", endValue=" + this.endValue + ", startFrame=" + this.startFrame + ", endFrame=" + this.endFrame + ", interpolator=" + this.interpolator + '}';
    }

    /**
     * Example: composition frames 0..60 and startFrame 15 give (15 - 0) / 60 = 0.25.
     */
    public final float getStartProgress() {
        LottieComposition composition = this.composition;
        if (composition == null) {
            return 0.0F;
        } else {
            if (this.startProgress == Float.MIN_VALUE) {
                this.startProgress = (this.startFrame - composition.startFrame) / (composition.endFrame - composition.startFrame);
            }

            return this.startProgress;
        }
    }
}

/*
 * Describes one animation segment with a start and end value, the frame where it begins, an
 * optional end frame, and either one interpolator or separate x and y interpolators. The progress
 * getters turn frames into fractions of the owning composition's frame range. They cache the
 * results in fields, so the composition's start and end frames are read only on the first call. A
 * keyframe built from a single value has no composition and always spans the whole range from 0 to
 * 1.
 */
package app.animation;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import app.composition.AnimationComposition;

public class Keyframe {
    public final AnimationComposition composition;
    public final Object startValue;
    public Object endValue;

    public final Interpolator interpolator;
    public final Interpolator xInterpolator;
    public final Interpolator yInterpolator;
    public final float startFrame;

    public Float endFrame;
    public float sentinelStartValue = -3987645.8f;
    public float sentinelEndValue = -3987645.8f;
    public int sentinelStartFrame = 784923401;
    public int sentinelEndFrame = 784923401;
    /**
     * Float.MIN_VALUE marks a progress that has not been computed yet; the getters fill these
     * fields on first use.
     */
    public float cachedStartProgress = Float.MIN_VALUE;
    public float cachedEndProgress = Float.MIN_VALUE;
    public PointF startPoint = null;
    public PointF endPoint = null;

    /**
     * Static keyframe: the start and end values are the same and there are no interpolators, so
     * isLinear returns true and the progress spans 0 to 1.
     */
    public Keyframe(Object obj) {
        this.composition = null;
        this.startValue = obj;
        this.endValue = obj;
        this.interpolator = null;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = Float.MIN_VALUE;
        this.endFrame = Float.MAX_VALUE;
    }

    public Keyframe(AnimationComposition composition, Object obj, Object obj2, Interpolator interpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = obj;
        this.endValue = obj2;
        this.interpolator = interpolator;
        this.xInterpolator = null;
        this.yInterpolator = null;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    /**
     * Leaves endFrame null, so getEndProgress reports 1 for this keyframe.
     */
    public Keyframe(AnimationComposition composition, Object obj, Object obj2, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame) {
        this.composition = composition;
        this.startValue = obj;
        this.endValue = obj2;
        this.interpolator = null;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = null;
    }

    public Keyframe(AnimationComposition composition, PointF pointF, PointF pointF2, Interpolator interpolator, Interpolator xInterpolator, Interpolator yInterpolator, float startFrame, Float endFrame) {
        this.composition = composition;
        this.startValue = pointF;
        this.endValue = pointF2;
        this.interpolator = interpolator;
        this.xInterpolator = xInterpolator;
        this.yInterpolator = yInterpolator;
        this.startFrame = startFrame;
        this.endFrame = endFrame;
    }

    public final float getEndProgress() {
        AnimationComposition composition = this.composition;
        if (composition == null) {
            return 1.0f;
        }
        if (this.cachedEndProgress == Float.MIN_VALUE) {
            if (this.endFrame == null) {
                this.cachedEndProgress = 1.0f;
            } else {
                // Adds the segment's length, as a fraction of the composition range, to the start
                // progress; with a range of 0 to 100, start 25 and end 75, this gives 0.25 + 0.5 =
                // 0.75.
                this.cachedEndProgress = getStartProgress() + ((this.endFrame - this.startFrame) / (composition.endFrame - composition.startFrame));
            }
        }
        return this.cachedEndProgress;
    }

    public final float getStartProgress() {
        AnimationComposition composition = this.composition;
        if (composition == null) {
            return 0.0F;
        }
        if (this.cachedStartProgress == Float.MIN_VALUE) {
            // Maps startFrame into the composition range; with a range of 0 to 100 and a
            // startFrame of 25, the result is 0.25.
            this.cachedStartProgress = (this.startFrame - composition.startFrame) / (composition.endFrame - composition.startFrame);
        }
        return this.cachedStartProgress;
    }

    public final boolean isLinear() {
        return this.interpolator == null && this.xInterpolator == null && this.yInterpolator == null;
    }

    @Override
    public final String toString() {
        return "Keyframe{startValue=" + this.startValue + ", endValue=" + this.endValue + ", startFrame=" + this.startFrame + ", endFrame=" + this.endFrame + ", interpolator=" + this.interpolator + '}';
    }
}

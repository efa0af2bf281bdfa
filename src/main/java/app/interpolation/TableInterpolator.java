/*
 * Interpolator driven by a table of evenly spaced samples from input 0 to 1, blending linearly
 * between neighbouring entries.
 */
package app.interpolation;

import android.view.animation.Interpolator;

import com.google.protobuf.MathUtil;

public abstract class TableInterpolator implements Interpolator {

    public final float[] values;
    public final float step;

    public TableInterpolator(float[] values) {
        this.values = values;
        // Needs at least two values; five values give a step of 0.25.
        step = 1f / (values.length - 1);
    }

    @Override
    public final float getInterpolation(float input) {
        // Inputs outside 0..1 clamp to the end points, whatever the table holds.
        if (input >= 1f) {
            return 1f;
        }
        if (input <= 0f) {
            return 0f;
        }

        // Pick the table segment that contains the input and blend its two ends
        final int position = Math.min((int) (input * (values.length - 1)), values.length - 2);
        final float quantized = position * step;
        final float diff = input - quantized;
        final float weight = diff / step;

        final float cur = values[position];
        final float next = values[position + 1];

        return MathUtil.interpolate(next, cur, weight, cur);
    }

}

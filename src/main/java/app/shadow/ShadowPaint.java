package app.shadow;

import android.graphics.Paint;
import android.graphics.Path;

import app.graphics.ColorTools;

/**
 * Holds the paints, a path and the colors used to draw shadows. One base color is expanded into
 * spot, ambient and outer variants that differ in alpha.
 */
public final class ShadowPaint
{
    /**
     * The color arrays start zero-filled, and their lengths match the stop arrays, 3 and 4
     * entries.
     */
    public static final int[] spotGradientColors = new int[3];
    public static final float[] spotGradientStops = { 0.0F, 0.5F, 1.0F };

    public static final int[] ambientGradientColors = new int[4];
    public static final float[] ambientGradientStops = { 0.0F, 0.0F, 0.5F, 1.0F };

    public final Paint blurPaint;
    public final Path path = new Path();
    public final Paint clearPaint = new Paint();
    public final Paint fillPaint;
    public final Paint spotPaint = new Paint();

    public int ambientColor;
    public int spotColor;
    public int outerColor;

    public ShadowPaint()
    {
        setBaseColor(-16777216);
        clearPaint.setColor(0);

        fillPaint = new Paint(4);
        fillPaint.setStyle(Paint.Style.FILL);

        // Copies fillPaint after its style is set, so blurPaint starts with the same flags and the
        // FILL style.
        blurPaint = new Paint(fillPaint);
    }

    public final void setBaseColor(int color)
    {
        // Only spotColor is applied to a paint here; ambientColor and outerColor are only stored.
        spotColor = ColorTools.withAlpha(color, 68);
        ambientColor = ColorTools.withAlpha(color, 20);
        outerColor = ColorTools.withAlpha(color, 0);
        spotPaint.setColor(spotColor);
    }
}

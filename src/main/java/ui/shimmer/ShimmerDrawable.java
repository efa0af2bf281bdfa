/*
 * Paints a gradient over its bounds and slides that gradient as an animator advances.
 * onBoundsChange records the size, rebuilds the shader through updateShader and may start the
 * animation. draw then rotates the shader by the tilt and translates it by an amount derived from
 * the animator's fraction and the direction. Nothing is drawn until both params and a shader
 * exist.
 */
package ui.shimmer;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.google.protobuf.z0_2;

import listeners.InvalidateListener;

public final class ShimmerDrawable extends Drawable {
    public ValueAnimator animator;
    public final Rect bounds = new Rect();
    public final Matrix matrix = new Matrix();
    public ShimmerParams params;
    public final Paint shaderPaint;
    public final InvalidateListener updateListener = new InvalidateListener(this, 1);

    public ShimmerDrawable() {
        Paint paint = new Paint();
        this.shaderPaint = paint;
        paint.setAntiAlias(true);
    }

    /**
     * Starts only when all of these hold: the animator exists and is not yet started, params asks
     * for autoStart, and a Drawable callback is set.
     */
    public final void startAnimation() {
        ValueAnimator valueAnimator = this.animator;
        if (valueAnimator != null && !valueAnimator.isStarted()) {
            ShimmerParams shimmerParams = this.params;
            if (shimmerParams != null && shimmerParams.autoStart && getCallback() != null) {
                this.animator.start();
            }
        }
    }

    public final void updateShader() {
        Rect bounds2 = getBounds();
        int width = bounds2.width();
        int height = bounds2.height();
        // Zero width or height, or null params, leaves the paint's previous shader unchanged.
        if (width != 0 && height != 0) {
            if (this.params != null) {
                ShimmerParams shimmerParams = this.params;
                int i = shimmerParams.fixedWidth;
                // A positive fixed size wins; otherwise the ratio scales the bounds. For example,
                // widthRatio 0.5 on width 400 gives 200.
                if (i <= 0) {
                    i = Math.round(this.params.widthRatio * ((float) width));
                }
                int i2 = shimmerParams.fixedHeight;
                if (i2 <= 0) {
                    i2 = Math.round(this.params.heightRatio * ((float) height));
                }
                int i3 = shimmerParams.shape;
                Shader shader;
                // Directions 1 and 3 give a vertical gradient from (0,0) to (0,i2); any other
                // direction gives a horizontal one to (i,0).
                if (i3 != 1) {
                    int i4 = shimmerParams.direction;
                    shader = new LinearGradient(0.0f, 0.0f, (float) ((i4 == 1 || i4 == 3) ? 0 : i), (float) ((i4 == 1 || i4 == 3) ? i2 : 0), this.params.colors, this.params.positions, Shader.TileMode.CLAMP);
                } else {
                    // Shape 1 uses a radial gradient centered in the shader box with radius
                    // max(i,i2)/√2; for example, 200 by 100 gives about 141.4.
                    shader = new RadialGradient(((float) i) / 2.0f, ((float) i2) / 2.0f, (float) (((double) Math.max(i, i2)) / Math.sqrt(2.0d)), shimmerParams.colors, this.params.positions, Shader.TileMode.CLAMP);
                }
                this.shaderPaint.setShader(shader);
            }
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        if (this.params != null && this.shaderPaint.getShader() != null) {
            float tan = (float) Math.tan(Math.toRadians((double) this.params.tilt));
            Rect rect = this.bounds;
            float height = (float) rect.height();
            // Travel lengths grow with tilt. Tilt 0 gives exactly the height and width; width 100,
            // height 50 and tilt 20 degrees give a travelWidth of about 118.2.
            float travelHeight = ((float) rect.width()) * tan + height;
            float width = (float) rect.width();
            float travelWidth = tan * ((float) rect.height()) + width;
            ValueAnimator valueAnimator = this.animator;
            float translateX = 0.0f;
            float animatedFraction = valueAnimator != null ? valueAnimator.getAnimatedFraction() : 0.0f;
            int i = this.params.direction;
            float translateY;
            // Directions 1 and 3 move the shader vertically, and 2 and any other value move it
            // horizontally; each case passes opposite travel bounds and the fraction to z0_2.g.
            if (i != 1) {
                if (i != 2) {
                    if (i == 3) {
                        translateY = z0_2.g(-travelHeight, travelHeight, animatedFraction, travelHeight);
                    } else {
                        float negatedWidth = -travelWidth;
                        translateX = z0_2.g(travelWidth, negatedWidth, animatedFraction, negatedWidth);
                        translateY = 0.0f;
                    }
                } else {
                    translateX = z0_2.g(-travelWidth, travelWidth, animatedFraction, travelWidth);
                    translateY = 0.0f;
                }
            } else {
                float negatedHeight = -travelHeight;
                translateY = z0_2.g(travelHeight, negatedHeight, animatedFraction, negatedHeight);
            }
            this.matrix.reset();
            // The rotation is about the center of the drawn rect, and the translation is applied
            // after it.
            this.matrix.setRotate(this.params.tilt, ((float) rect.width()) / 2.0f, ((float) rect.height()) / 2.0f);
            this.matrix.postTranslate(translateX, translateY);
            this.shaderPaint.getShader().setLocalMatrix(this.matrix);
            canvas.drawRect(rect, this.shaderPaint);
        }
    }

    @Override
    public final int getOpacity() {
        ShimmerParams shimmerParams = this.params;
        // Returns PixelFormat.TRANSLUCENT (-3) if either translucency flag is set, and otherwise
        // PixelFormat.OPAQUE (-1), including when params is null.
        return (shimmerParams == null || !(shimmerParams.translucentBackground || shimmerParams.translucentShape)) ? -1 : -3;
    }

    @Override
    public final void onBoundsChange(Rect rect) {
        super.onBoundsChange(rect);
        int width = rect.width();
        int height = rect.height();
        this.bounds.set(0, 0, width, height);
        updateShader();
        startAnimation();
    }

    @Override
    public final void setAlpha(int i) {
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
    }
}

/*
 * Keeps a material button's style values and builds its background from them. rebuildBackground
 * creates a RippleDrawable whose content is an InsetDrawable around a two-layer stack (a surface
 * shape under the tinted background shape) and whose mask is a third shape. getLayerShape and
 * getRippleContent find those layers again by index, so setShapeAppearance, updateTint and the
 * elevation step all depend on that exact layout. The fields act as shared input: set them, then
 * call rebuildBackground or updateTint to apply them.
 */
package app.ui.button;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;

import com.google.android.material.button.MaterialButton;

import java.util.WeakHashMap;

import nl.filogic.drivers.R;

import viewcompat.ViewPaddingCompat;
import viewcompat.ViewCacheHolder;

import app.compat.ShapeDrawableState;
import app.compat.ShapeBackgroundDrawable;
import app.compat.ShapeModel;
import app.compat.ShapeableLayer;

import support.ThemeUtils;

public final class MaterialButtonHelper {
    public ColorStateList backgroundTint;
    public PorterDuff.Mode backgroundTintMode;
    public final MaterialButton button;
    public boolean checkable;
    public int cornerRadius;
    public int elevation;
    public int iconPadding;
    public int insetBottom;
    public int insetLeft;
    public int insetRight;
    public int insetTop;
    public ColorStateList rippleColor;
    public RippleDrawable rippleDrawable;
    public ShapeBackgroundDrawable rippleMask;
    public ShapeModel shapeAppearance;
    public ColorStateList strokeColor;
    /**
     * When true, the surface layer's stroke takes the theme's colorSurface; otherwise it gets
     * color 0.
     */
    public boolean useSurfaceColor = false;
    /**
     * When true, updatePadding keeps the existing background instead of rebuilding it with the new
     * insets.
     */
    public boolean updated = false;
    public boolean hasPending = false;

    public MaterialButtonHelper(MaterialButton materialButton, ShapeModel model) {
        this.button = materialButton;
        this.shapeAppearance = model;
    }

    /**
     * Returns layer 2 when the ripple has more than two layers, layer 1 when it has exactly two,
     * and null when none is built or it has fewer than two. A ripple from rebuildBackground holds
     * content plus mask, so this yields the mask.
     */
    public final ShapeableLayer getRippleContent() {
        RippleDrawable rippleDrawable = this.rippleDrawable;
        if (rippleDrawable == null || rippleDrawable.getNumberOfLayers() <= 1) {
            return null;
        }
        if (this.rippleDrawable.getNumberOfLayers() > 2) {
            return (ShapeableLayer) this.rippleDrawable.getDrawable(2);
        }
        return (ShapeableLayer) this.rippleDrawable.getDrawable(1);
    }

    // false returns the background shape layer, true the surface layer beneath it
    public final ShapeBackgroundDrawable getLayerShape(boolean toggled) {
        RippleDrawable rippleDrawable = this.rippleDrawable;
        if (rippleDrawable == null || rippleDrawable.getNumberOfLayers() <= 0) {
            return null;
        }
        return (ShapeBackgroundDrawable) ((LayerDrawable) ((InsetDrawable) this.rippleDrawable.getDrawable(0)).getDrawable()).getDrawable(!toggled ? 1 : 0);
    }

    public final void setShapeAppearance(ShapeModel model) {
        this.shapeAppearance = model;
        // The model is stored first so later rebuilds use it; existing layers are updated in
        // place, and each is skipped when no background has been built.
        if (getLayerShape(false) != null) {
            getLayerShape(false).setShapeAppearanceModel(model);
        }
        if (getLayerShape(true) != null) {
            getLayerShape(true).setShapeAppearanceModel(model);
        }
        if (getRippleContent() != null) {
            getRippleContent().setShapeAppearanceModel(model);
        }
    }

    /**
     * Swaps in new top and bottom insets and shifts padding by the difference so the content keeps
     * its place. For example, with paddingTop 20, old insetTop 6 and new top 10, the top padding
     * becomes 24.
     */
    public final void updatePadding(int top, int bottom) {
        WeakHashMap cache = ViewCacheHolder.cache;
        int paddingStart = ViewPaddingCompat.getPaddingStart(button);
        int paddingTop = button.getPaddingTop();
        int paddingEnd = ViewPaddingCompat.getPaddingEnd(button);
        int paddingBottom = button.getPaddingBottom();
        int i = this.insetTop;
        int i2 = this.insetBottom;
        this.insetBottom = bottom;
        // The new insets are stored before rebuilding so that the InsetDrawable made there uses
        // them.
        this.insetTop = top;
        if (!this.updated) {
            rebuildBackground();
        }
        ViewPaddingCompat.setPaddingRelative(button, paddingStart, (paddingTop + top) - i, paddingEnd, (paddingBottom + bottom) - i2);
    }

    public final void rebuildBackground() {
        ShapeBackgroundDrawable shape = new ShapeBackgroundDrawable(this.shapeAppearance);
        shape.applyContext(button.getContext());
        drawablecompat.DrawableTint.setTintList(shape, this.backgroundTint);
        PorterDuff.Mode mode = this.backgroundTintMode;
        if (mode != null) {
            drawablecompat.DrawableTint.setTintMode(shape, mode);
        }
        float f = this.cornerRadius;
        ColorStateList colorStateList = this.strokeColor;
        // The stroke color is replaced, and a state refresh triggered, only when it is a different
        // ColorStateList object.
        shape.state.strokeWidth = f;
        shape.invalidateSelf();
        ShapeDrawableState state = shape.state;
        if (state.strokeColor != colorStateList) {
            state.strokeColor = colorStateList;
            shape.onStateChange(shape.getState());
        }
        ShapeBackgroundDrawable surface = new ShapeBackgroundDrawable(this.shapeAppearance);
        // The surface layer is tinted with color 0, which is fully transparent.
        surface.setTint(0);
        float f2 = this.cornerRadius;
        int surfaceColor = this.useSurfaceColor ? ThemeUtils.getThemeColor(this.button, R.attr.colorSurface) : 0;
        surface.state.strokeWidth = f2;
        surface.invalidateSelf();
        ColorStateList valueOf = ColorStateList.valueOf(surfaceColor);
        ShapeDrawableState surfaceState = surface.state;
        if (surfaceState.strokeColor != valueOf) {
            surfaceState.strokeColor = valueOf;
            surface.onStateChange(surface.getState());
        }
        ShapeBackgroundDrawable mask = new ShapeBackgroundDrawable(this.shapeAppearance);
        this.rippleMask = mask;
        // As a color int, -1 has every bit set, which is opaque white, giving the ripple an opaque
        // mask shape.
        drawablecompat.DrawableTint.setTint(mask, -1);
        // The insets come from the four inset fields; the stack order of surface then shape is
        // what getLayerShape(true) and getLayerShape(false) rely on.
        this.rippleDrawable = new RippleDrawable(ripple.RippleColors.sanitize(this.rippleColor), new InsetDrawable((Drawable) new LayerDrawable(new Drawable[]{surface, shape}), this.insetLeft, this.insetTop, this.insetRight, this.insetBottom), this.rippleMask);
        button.setInternalBackground(this.rippleDrawable);
        // Looked up after setInternalBackground, so this returns the newly built background shape
        // rather than a previous one.
        ShapeBackgroundDrawable layerShape = getLayerShape(false);
        if (layerShape != null) {
            layerShape.setShadowElevation(this.elevation);
        }
    }

    /**
     * Reapplies stroke settings to the existing layers without rebuilding. It does nothing before
     * rebuildBackground has run, and it touches the surface layer only when the background layer
     * is found.
     */
    public final void updateTint() {
        ShapeBackgroundDrawable layerShape = getLayerShape(false);
        ShapeBackgroundDrawable layerShape2 = getLayerShape(true);
        if (layerShape != null) {
            float f = this.cornerRadius;
            ColorStateList colorStateList = this.strokeColor;
            layerShape.state.strokeWidth = f;
            layerShape.invalidateSelf();
            ShapeDrawableState state = layerShape.state;
            if (state.strokeColor != colorStateList) {
                state.strokeColor = colorStateList;
                layerShape.onStateChange(layerShape.getState());
            }
            if (layerShape2 != null) {
                float f2 = this.cornerRadius;
                int surfaceColor = this.useSurfaceColor ? ThemeUtils.getThemeColor(this.button, R.attr.colorSurface) : 0;
                layerShape2.state.strokeWidth = f2;
                layerShape2.invalidateSelf();
                ColorStateList valueOf = ColorStateList.valueOf(surfaceColor);
                ShapeDrawableState surfaceState = layerShape2.state;
                if (surfaceState.strokeColor != valueOf) {
                    surfaceState.strokeColor = valueOf;
                    layerShape2.onStateChange(layerShape2.getState());
                }
            }
        }
    }
}

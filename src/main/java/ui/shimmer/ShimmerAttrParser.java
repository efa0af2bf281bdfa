/*
 * Reads colors from a TypedArray into the ShimmerParams product held by AttributeBuilder. kind
 * selects the behavior. Kind 1 clears translucentShape and, after the base attributes are read,
 * reads two extra colors. Any other kind keeps translucentShape true and returns the base result.
 */
package ui.shimmer;

import android.content.res.TypedArray;

import builders.AttributeBuilder;

public final class ShimmerAttrParser extends AttributeBuilder {
    public final int kind;

    public ShimmerAttrParser(int kind) {
        super(7);
        this.kind = kind;
        if (kind != 1) {
            ((ShimmerParams) this.product).translucentShape = true;
        } else {
            ((ShimmerParams) this.product).translucentShape = false;
        }
    }

    @Override
    public final AttributeBuilder consumeAttributes(TypedArray typedArray) {
        AttributeBuilder result;
        int i = this.kind;
        // The base parsing runs first, so the colors read below for kind 1 override any values it
        // set.
        result = super.consumeAttributes(typedArray);
        switch (i) {
            case 1:
                if (typedArray.hasValue(2)) {
                    int color = typedArray.getColor(2, ((ShimmerParams) this.product).baseColor);
                    ShimmerParams shimmerParams = (ShimmerParams) this.product;
                    // only the RGB part is taken, the alpha of the base color stays
                    shimmerParams.baseColor = (shimmerParams.baseColor & (-16777216)) | (16777215 & color);
                }
                // highlightColor is taken whole, alpha included.
                if (typedArray.hasValue(12)) {
                    ((ShimmerParams) this.product).highlightColor = typedArray.getColor(12, ((ShimmerParams) this.product).highlightColor);
                }
                result = this;
                // falls through
            default:
                return result;
        }
    }
}

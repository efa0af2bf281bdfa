/*
 * Accumulates in outMatrix the transform from viewGroup's coordinates into target's. Recursion
 * first climbs to the view just below target, or below the first parent that is not a View, and
 * each level then pre-applies that parent's negated scroll, the view's left/top offset and its own
 * matrix when not identity. outMatrix is only pre-multiplied, so whatever it holds on entry stays
 * as the outermost transform.
 */
package app.view.compare;

import android.graphics.Matrix;
import android.view.View;
import android.view.ViewParent;

public abstract class ViewMatrixUtils {
    public static final ThreadLocal matrixStore = new ThreadLocal<>();
    public static final ThreadLocal pointStore = new ThreadLocal<>();

    public static void mapToAncestor(ViewParent target, View viewGroup, Matrix outMatrix) {
        ViewParent itr = viewGroup.getParent();
        if (itr instanceof View && itr != target) {
            View view = (View) itr;
            mapToAncestor(target, view, outMatrix);
            outMatrix.preTranslate(-(float) view.getScrollX(), -(float) view.getScrollY());
        }

        outMatrix.preTranslate(viewGroup.getLeft(), viewGroup.getTop());
        Matrix viewMatrix = viewGroup.getMatrix();
        if (!viewMatrix.isIdentity()) {
            outMatrix.preConcat(viewMatrix);
        }
    }
}

/*
 * Base drawable resource that requires a non-null drawable. get hands out a new drawable built
 * from its constant state, or the wrapped drawable itself when there is no constant state.
 */
package app.drawable;

import android.graphics.drawable.Drawable;

import resource.Initializable;
import resource.Resource;

public abstract class WrappedDrawableResource implements Resource<Drawable>, Initializable {

    public final Drawable drawable;

    public WrappedDrawableResource(final Drawable drawable) {
        if (drawable == null) {
            // Fails at construction rather than later inside get.
            throw new NullPointerException("Argument must not be null");
        }
        this.drawable = drawable;
    }

    @Override
    public final Drawable get() {
        final Drawable d = drawable;
        final Drawable.ConstantState cs = d.getConstantState();
        // newDrawable gives each caller its own instance sharing the same constant state.
        return cs != null ? cs.newDrawable() : d;
    }

}

package app.databinding;

import android.view.View;

import com.renravik.drivers.ui.SquareImageView;

public final class SquareImageBinding extends SquareImageBindingBase {
    /**
     * Starts at 0, so j() reports nothing pending until l() sets it.
     */
    public long mDirtyFlags;

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    /**
     * This binding neither tags the root view nor calls l().
     */
    public SquareImageBinding(Object obj, View view, SquareImageView squareImageView) {
        super(obj, view, squareImageView);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The fragments set the binding's fields themselves; no variable is bound by id.
        return false;
    }

    /** The views of this layout by slot, for DataBinderMapperImpl, which builds this binding from them. */
    public static Object[] mapViews(View root) {
        return mapBindings(null, root, 1, null, null);
    }
}

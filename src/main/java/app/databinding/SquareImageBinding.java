package app.databinding;

import android.view.View;

import com.renravik.drivers.ui.SquareImageView;

public final class SquareImageBinding extends SquareImageBindingBase {
    /**
     * Starts at 0, so j() reports nothing pending until l() sets it.
     */
    public long mDirtyFlags;

    @Override
    public final void e() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean j() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public final void l() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        q();
    }

    @Override
    public final boolean o(int i, int i2, Object obj) {
        return false;
    }

    /**
     * This binding neither tags the root view nor calls l().
     */
    public SquareImageBinding(Object obj, View view, SquareImageView squareImageView) {
        super(obj, view, squareImageView);
    }
}

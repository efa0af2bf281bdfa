/*
 * Binds the vehicle selection form. The constructor maps six views, keeps the confirm and cancel
 * buttons and builds one click listener for each. executeBindings attaches those listeners and
 * sets the progress bar's visibility. The binding itself is the callback that both listeners are
 * created with, using ids 1 and 2.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.lifecycle.LiveData;

import com.renravik.drivers.ui.SearchableSpinner;

import androidx.databinding.ViewDataBinding;
import app.callback.BarcodeRemoveClickListener;
import app.callback.ClickCallback;
import nl.filogic.drivers.R;

public final class VehicleSelectionBinding extends AbstractProgressBinding implements ClickCallback {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public final Button cancelButton;
    public final BarcodeRemoveClickListener cancelListener;
    public final Button confirmButton;
    public final BarcodeRemoveClickListener confirmListener;
    public long dirtyFlags;

    static {
        sViewsWithIds.put(R.id.v_trailer_list, 4);
        sViewsWithIds.put(R.id.vehicleSpinner, 5);
    }

    public VehicleSelectionBinding(View view) {
        // Six slots: root at 0, progress bar at 1, confirm at 2, cancel at 3, and the trailer list
        // and vehicle spinner, found by id, at 4 and 5.
        this(view, mapBindings(null, view, 6, null, sViewsWithIds));
    }

    private VehicleSelectionBinding(View view, Object[] objArr) {
        super(null, view, (ProgressBar) objArr[1]);
        // All bits are dirty until invalidateAll below sets only bit 4.
        this.dirtyFlags = -1;
        RelativeLayout trailerList = (RelativeLayout) objArr[4];
        SearchableSpinner vehicleSpinner = (SearchableSpinner) objArr[5];
        ((LinearLayout) objArr[0]).setTag(null);
        this.confirmButton = (Button) objArr[2];
        this.confirmButton.setTag(null);
        this.cancelButton = (Button) objArr[3];
        this.cancelButton.setTag(null);
        this.progressBar.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // The listeners are created once here and reused by every pass that attaches them.
        this.confirmListener = new BarcodeRemoveClickListener(1, 0, this);
        this.cancelListener = new BarcodeRemoveClickListener(2, 0, this);
        invalidateAll();
    }

    @Override
    public final void onClick(int i) {
    }

    @Override
    public final void executeBindings() {
        long j;
        int visibility = 0;
        // Snapshot and clear under the lock so changes during the pass set new bits for the next
        // one.
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        if ((j & 7) != 0) {
            updateLiveDataRegistration(0, (LiveData) null);
            Boolean bool = null;
            boolean showProgress = ViewDataBinding.safeUnbox(bool);
            if ((j & 7) != 0) {
                j |= showProgress ? 16 : 8;
            }
            if (!showProgress) {
                visibility = 8;
            }
        }
        // Listeners are attached only on a full invalidate (bit 4), which the constructor
        // triggers, so changes that set only bit 1 do not reattach them.
        if ((j & 4) != 0) {
            this.confirmButton.setOnClickListener(this.confirmListener);
            this.cancelButton.setOnClickListener(this.cancelListener);
        }
        if ((j & 7) != 0) {
            this.progressBar.setVisibility(visibility);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Sets bit 4 alone, which both the listener block and the progress block accept.
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // Slot 0 is the only observable slot; a change id of 0 sets bit 1, and anything else
        // returns false.
        if (i != 0) {
            return false;
        }
        LiveData liveData = (LiveData) obj;
        if (i2 != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The fragments set the binding's fields themselves; no variable is bound by id.
        return false;
    }
}

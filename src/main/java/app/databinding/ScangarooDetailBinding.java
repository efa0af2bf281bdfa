/*
 * Shows the progress bar over the zoomable image while the view model's loading StateFlow holds
 * true, and hides it otherwise. The flow is registered in observable slot 0. Its emissions set
 * dirty bit 1 through onFieldChange, invalidateAll sets bit 4, and executeBindings turns either
 * into a new visibility.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.renravik.drivers.questions.viewmodel.QuestionScangarooDetailViewModel;
import com.github.chrisbanes.photoview.PhotoView;

import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.ViewDataBinding;
import kotlinx.coroutines.flow.StateFlow;
import nl.filogic.drivers.R;

public final class ScangarooDetailBinding extends AbstractScangarooDetailBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long dirtyFlags;

    static {
        sViewsWithIds.put(R.id.image, 2);
    }

    public ScangarooDetailBinding(View view) {
        // Three slots: the root layout at 0, the progress bar at 1, and the image, found by id, at
        // 2.
        this(view, mapBindings(null, view, 3, null, sViewsWithIds));
    }

    private ScangarooDetailBinding(View view, Object[] objArr) {
        super(null, view, (PhotoView) objArr[2], (ProgressBar) objArr[1]);
        this.dirtyFlags = -1;
        ((RelativeLayout) objArr[0]).setTag(null);
        this.progressBar.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        int i;
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        QuestionScangarooDetailViewModel questionScangarooDetailViewModel = this.viewModel;
        if ((j & 7) != 0) {
            Boolean bool = null;
            StateFlow loading = questionScangarooDetailViewModel != null ? questionScangarooDetailViewModel.isLoading() : null;
            // Registering again on each pass follows the current view model's flow and drops the
            // observer when there is none.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, loading);
            // safeUnbox turns a missing flow or a null value into false, so the bar is then GONE
            // (8); true gives VISIBLE (0).
            boolean isLoading = ViewDataBinding.safeUnbox(loading != null ? (Boolean) loading.getValue() : bool);
            if ((j & 7) != 0) {
                // Bits 8 and 16 are set only in the local copy, and nothing reads them afterwards.
                j |= isLoading ? 16 : 8;
            }
            i = isLoading ? 0 : 8;
        } else {
            i = 0;
        }
        if ((j & 7) != 0) {
            this.progressBar.setVisibility(i);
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
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        if (i != 0) {
            return false;
        }
        StateFlow loadingState = (StateFlow) obj;
        // Only change id 0 on slot 0 marks the flow dirty; anything else returns false.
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

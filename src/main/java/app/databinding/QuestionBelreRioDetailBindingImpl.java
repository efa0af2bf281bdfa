/*
 * Shows the progress bar while the view model's isLoading LiveData is true and hides it otherwise.
 * The LiveData is observed as local field 0, and its changes set dirty bit 1 through
 * onFieldChange, while invalidateAll sets bit 4. executeBindings reads and clears the bits under
 * the lock before recomputing the visibility.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.renravik.drivers.questions.viewmodel.QuestionBelreRioDetailViewModel;
import com.github.chrisbanes.photoview.PhotoView;

import nl.filogic.drivers.R;

public final class QuestionBelreRioDetailBindingImpl extends QuestionBelreRioDetailBinding {

    /**
     * Only the image view is found by id, into slot 2; the root at slot 0 and progressBar at slot
     * 1 are the bound views.
     */
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image, 2);
    }
    public long dirtyFlags = -1L;

    public QuestionBelreRioDetailBindingImpl(View view) {
        // Three slots: the root, the progress bar and the image.
        this(view, mapBindings(null, view, 3, null, sViewsWithIds));
    }

    private QuestionBelreRioDetailBindingImpl(View view, Object[] views) {
        super(null, view, (PhotoView) views[2], (ProgressBar) views[1]);
        ((RelativeLayout) views[0]).setTag(null);
        this.progressBar.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override // x1.p_2
    public final void executeBindings() {
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        QuestionBelreRioDetailViewModel questionBelreRioDetailViewModel = this.viewModel;
        // Mask 7 covers LiveData bit 1, bit 2 and full-rebind bit 4; the constructor's
        // invalidateAll makes the first pass run with dirty equal to 4.
        long changed = dirty & 7;
        // Stays 0 (visible) unless loading is false, and it is applied only when the mask below
        // matches.
        int visibility = 0;
        if (changed != 0) {
            androidx.lifecycle.LiveData<Boolean> isLoading = questionBelreRioDetailViewModel != null ? questionBelreRioDetailViewModel.isLoading() : null;
            updateLiveDataRegistration(0, isLoading);
            // A null view model, LiveData or value unboxes to false. For example, an isLoading
            // holding null gives loading false, so visibility becomes 8 and the bar is gone.
            boolean loading = safeUnbox(isLoading != null ? isLoading.getValue() : null);
            if (changed != 0) {
                dirty |= loading ? 16L : 8L;
            }
            if (!loading) {
                visibility = 8;
            }
        }
        if ((dirty & 7) != 0) {
            this.progressBar.setVisibility(visibility);
        }
    }

    @Override // x1.p_2
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override // x1.p_2
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    /**
     * Only local field 0 with property id 0 marks bit 1; anything else returns false and leaves
     * the flags as they are.
     */
    @Override // x1.p_2
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        androidx.lifecycle.LiveData liveData = (androidx.lifecycle.LiveData) object;
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The fragments set the binding's fields themselves; no variable is bound by id.
        return false;
    }
}

/*
 * Binds a question layout to a QuestionScangarooViewModel: an isLoading flow drives the progress
 * bar, and a savedPhotos flow together with the view model's picture limit drives the content
 * layout and a "count/max" label. executeBindings registers the two flows under local ids 0 and 1.
 * Their emissions set dirty bits 1 and 2 through onFieldChange, setViewModel sets bit 4 and
 * invalidateAll sets bit 8. executeBindings takes the bits under the lock and updates only the
 * views whose masks they hit.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renravik.drivers.questions.viewmodel.QuestionScangarooViewModel;
import com.mikepenz.iconics.view.IconicsImageView;

import java.util.List;

import kotlinx.coroutines.flow.StateFlow;

import nl.filogic.drivers.R;


public final class ScangarooQuestionBindingImpl extends QuestionScangarooBinding {
    /**
     * Array slots 4 to 9 for views without binding expressions; slots 8, 7 and 5 are passed to the
     * base constructor.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.ll_header, 4);
        sViewsWithIds.put(R.id.label, 5);
        sViewsWithIds.put(R.id.description, 6);
        sViewsWithIds.put(R.id.gridview_pictures, 7);
        sViewsWithIds.put(R.id.btn_take_picture, 8);
        sViewsWithIds.put(R.id.photo_hint_text, 9);
    }

    /**
     * Pending bits, used only under synchronized(this): 1 isLoading, 2 savedPhotos, 4 new view
     * model, 8 full rebind.
     */
    public long mDirtyFlags = -1L;

    public ScangarooQuestionBindingImpl(View view) {
        this(view, mapBindings(null, view, 10, null, sViewsWithIds));
    }

    // Receives the views of the layout, mapped once by the public constructor.
    private ScangarooQuestionBindingImpl(View view, Object[] bindings) {
        super(null, view, (IconicsImageView) bindings[8], (RecyclerView) bindings[7], (TextView) bindings[5], (LinearLayout) bindings[3], (TextView) bindings[1], (ProgressBar) bindings[2]);
        this.linearLayoutContent.setTag(null);
        ((RelativeLayout) bindings[0]).setTag(null);
        this.textViewPicturesCount.setTag(null);
        this.progress.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // Bit 8 makes the first pass read both flows and set every view.
        invalidateAll();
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
            // Every mask tested in executeBindings includes 8, so this value alone refreshes all
            // the views.
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // The local field ids match the registrations in executeBindings. Only property id 0 marks
        // a bit, and returning true requests a rebind.
        switch (i) {
            case 0:
                return onChangeViewmodelIsLoading(i2);
            case 1:
                // savedPhotos changed
                if (i2 != 0) {
                    return false;
                }
                synchronized (this) {
                    this.mDirtyFlags |= 2;
                }
                return true;
            default:
                return false;
        }
    }

    public final boolean onChangeViewmodelIsLoading(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public final void executeBindings() {
        long j;
        synchronized (this) {
            // Read and clear in one locked step, so a change that arrives mid-pass is bound in the
            // next pass.
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        QuestionScangarooViewModel questionScangarooViewModel = this.viewModel;
        int i;
        String str;
        int i2;
        int i3;
        // 15 covers all four stored bits. 13 is 8 | 4 | 1 for loading, 14 is 8 | 4 | 2 for photos
        // and 12 is 8 | 4 for the limit.
        if ((j & 15) != 0) {
            long j3 = j & 13;
            if (j3 != 0) {
                StateFlow isLoading = questionScangarooViewModel != null ? questionScangarooViewModel.isLoading() : null;
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 0, isLoading);
                // A missing model, flow or value unboxes to false, which hides the progress bar
                // with GONE (8).
                boolean loading = safeUnbox(isLoading != null ? (Boolean) isLoading.getValue() : null);
                if (j3 != 0) {
                    j |= loading ? 512 : 256;
                }
                i = loading ? 0 : 8;
            } else {
                i = 0;
            }
            long j4 = j & 14;
            if (j4 != 0) {
                int i4;
                StateFlow savedPhotos;
                if (questionScangarooViewModel != null) {
                    savedPhotos = questionScangarooViewModel.getSavedPhotos();
                    // The limit comes from a plain getter rather than a flow, so a savedPhotos
                    // emission shows the limit as it is at that moment.
                    i4 = questionScangarooViewModel.getMaxPictures();
                } else {
                    savedPhotos = null;
                    i4 = 0;
                }
                androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 1, savedPhotos);
                List list = savedPhotos != null ? (List) savedPhotos.getValue() : null;
                // A null list counts as 0 photos.
                int size = list != null ? list.size() : 0;
                boolean hasPhotos = size > 0;
                String countText = "" + size;
                if (j4 != 0) {
                    j |= hasPhotos ? 128 : 64;
                }
                // The content layout is hidden once any photo exists and is shown while the list
                // is empty.
                i2 = hasPhotos ? 8 : 0;
                // For example, 3 photos and a limit of 5 give "3/5"; with no view model the label
                // reads "0/0".
                str = countText + "/" + i4;
                long j5 = j & 12;
                if (j5 != 0) {
                    // The count label is hidden when the limit is 0 or less. This visibility is
                    // recomputed only on bits 4 or 8, never on a savedPhotos emission alone.
                    boolean hasMaxPictures = i4 > 0;
                    if (j5 != 0) {
                        j |= hasMaxPictures ? 32 : 16;
                    }
                    i3 = hasMaxPictures ? 0 : 8;
                } else {
                    i3 = 0;
                }
            } else {
                i3 = 0;
                str = null;
                i2 = 0;
            }
        } else {
            i3 = 0;
            i = 0;
            str = null;
            i2 = 0;
        }
        if ((j & 14) != 0) {
            this.linearLayoutContent.setVisibility(i2);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.textViewPicturesCount, str);
        }
        if ((j & 12) != 0) {
            this.textViewPicturesCount.setVisibility(i3);
        }
        if ((j & 13) != 0) {
            this.progress.setVisibility(i);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The fragments set the binding's fields themselves; no variable is bound by id.
        return false;
    }

    /** Sets the view model and rebinds every value that reads it (ScangarooQuestionFragment set it this way). */
    public final void setViewModel(com.renravik.drivers.questions.viewmodel.QuestionScangarooViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(16);
        requestRebind();
    }
}

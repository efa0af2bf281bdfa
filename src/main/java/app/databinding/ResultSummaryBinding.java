/*
 * Shows a document category's results in one of three states, driven by an Integer StateFlow from
 * the viewModel's getRefreshSignal. Slots map the root ConstraintLayout (0), title (1), recycler
 * view (2), layout (3) and progress bar (4), plus the views with ids title (5) and
 * return_to_summary (6), the last stored as emptyView. Each pass registers the current flow as
 * local field 0, so a newly emitted value sets bit 0x1 and triggers a visibility-only pass. Bit
 * 0x10 is a full refresh that also sets the title from the category's display name.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renravik.drivers.enums.DocumentType;
import app.ui.DocumentCategoryFragment;

import nl.filogic.drivers.R;

public final class ResultSummaryBinding extends ResultListBindingBase  {

    public long mDirtyFlags = -1;



    public static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.title, 5);
        VIEW_IDS.put(R.id.return_to_summary, 6);
    }



    public ResultSummaryBinding(View root) {
        this(root, mapBindings(null, root, 7, null, VIEW_IDS));
    }
    private ResultSummaryBinding(View root, Object[] bindings) {
        super(null, root
            , (LinearLayout)  bindings[3]
            , (TextView)  bindings[1]
            , (ProgressBar)  bindings[4]
            , (RecyclerView)  bindings[2]
            , (TextView)  bindings[6]
        );

        this.layout.setTag(null);
        this.titleView.setTag(null);
        ((ConstraintLayout)  bindings[0]).setTag(null);
        this.progressBar.setTag(null);
        this.recyclerView.setTag(null);


        root.setTag(R.id.dataBinding, this);
        invalidateAll();

    }


    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelRefreshSignal((kotlinx.coroutines.flow.StateFlow) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelRefreshSignal(kotlinx.coroutines.flow.StateFlow ViewModelRefreshSignal, int fieldId) {
        // Only field id 0 marks the signal dirty; any other id is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DocumentCategoryFragment viewModel = this.viewModel;
        int layoutVisibility = 0;
        int progressBarVisibility = 0;
        int recyclerViewVisibility = 0;
        String categoryDisplayName = null;

        // Mask 0x13 covers the signal bit 0x1, bit 0x2 and the full-refresh bit 0x10.
        if ((dirtyFlags & 0x13L) != 0) {
            kotlinx.coroutines.flow.StateFlow viewModelRefreshSignal = null;
            if (viewModel != null) {
                viewModelRefreshSignal = viewModel.getRefreshSignal();
            }
            // Registering on every pass keeps local field 0 observing the flow of the current
            // viewModel.
            androidx.databinding.ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelRefreshSignal);
            // A null viewModel, flow or value unboxes to 0, which matches no state, so all three
            // views become INVISIBLE.
            int refreshState = safeUnbox(viewModelRefreshSignal != null ? (Integer) viewModelRefreshSignal.getValue() : null);

            // state 3 shows the layout, state 1 the progress bar, state 2 the list
            boolean showLayout = refreshState == 3;
            boolean showProgress = refreshState == 1;
            boolean showList = refreshState == 2;
            if ((dirtyFlags & 0x13L) != 0) {
                dirtyFlags |= showLayout ? 0x400L : 0x200L;
            }
            if ((dirtyFlags & 0x13L) != 0) {
                dirtyFlags |= showProgress ? 0x40L : 0x20L;
            }
            if ((dirtyFlags & 0x13L) != 0) {
                dirtyFlags |= showList ? 0x100L : 0x80L;
            }
            // Example: a value of 2 leaves the layout and progress bar INVISIBLE and the recycler
            // view VISIBLE; INVISIBLE, unlike GONE, keeps their space in the layout.
            layoutVisibility = showLayout ? View.VISIBLE : View.INVISIBLE;
            progressBarVisibility = showProgress ? View.VISIBLE : View.INVISIBLE;
            recyclerViewVisibility = showList ? View.VISIBLE : View.INVISIBLE;

            // Mask 0x12 leaves out the signal bit, so a new refresh value alone does not reread
            // the category; a null category sets the title to null.
            if ((dirtyFlags & 0x12L) != 0) {
                DocumentType viewModelCategory = null;
                if (viewModel != null) {
                    viewModelCategory = viewModel.getCategory();
                }
                if (viewModelCategory != null) {
                    categoryDisplayName = viewModelCategory.getDisplayName(getRoot().getContext());
                }
            }
        }
        if ((dirtyFlags & 0x13L) != 0) {
            this.layout.setVisibility(layoutVisibility);
            this.progressBar.setVisibility(progressBarVisibility);
            this.recyclerView.setVisibility(recyclerViewVisibility);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, categoryDisplayName);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The fragments set the binding's fields themselves; no variable is bound by id.
        return false;
    }
}

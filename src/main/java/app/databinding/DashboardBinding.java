/*
 * Ties a dashboard screen to two included sub-layouts, one for status and one for activity, which
 * share one DashboardStatusViewModel. The constructor maps six slots: the include containers at 1
 * and 2, the include bindings at 3 and 4, and the grid view at 5. It then adopts the includes as
 * contained bindings and starts a full refresh. Refresh requests, the lifecycle owner and the view
 * model all flow down to both includes. Each parent pass runs the includes' own passes right after
 * handing them the model.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.renravik.drivers.fragment.viewmodel.DashboardStatusViewModel;

import nl.filogic.drivers.R;

public final class DashboardBinding extends DashboardBindingBase  {

    public long mDirtyFlags = -1;
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts BINDING_INCLUDES;

    static {
        // Six slots in all; each setIncludes call names the container slot, the include tag, the
        // slot that receives the include binding and its layout.
        BINDING_INCLUDES = new androidx.databinding.ViewDataBinding.IncludedLayouts(6);
        String[] statusTags = {"include_dashboard_status"};
        BINDING_INCLUDES.setIncludes(1, statusTags, new int[] {3}, new int[] {R.layout.include_dashboard_status});
        String[] activityTags = {"include_dashboard_activity"};
        BINDING_INCLUDES.setIncludes(2, activityTags, new int[] {4}, new int[] {R.layout.include_dashboard_activity});

    }

    public static final SparseIntArray VIEW_IDS;
    static {
        VIEW_IDS = new SparseIntArray();
        VIEW_IDS.put(R.id.dashboard_grid_view, 5);
    }



    public DashboardBinding(View root) {
        this(root, mapBindings(null, root, 6, BINDING_INCLUDES, VIEW_IDS));
    }
    private DashboardBinding(View root, Object[] bindings) {
        super(null, root, (GridView) bindings[5], (AbstractDashboardStatusBinding) bindings[4], (IncludeDashboardStatusBinding) bindings[3], (LinearLayout) bindings[2], null);
        // the included layouts report to this binding as their container
        androidx.databinding.ViewDataBinding activityBinding = this.activityInclude;
        if (activityBinding != null) {
            setContainedBinding(activityBinding);
        }
        androidx.databinding.ViewDataBinding statusBinding = this.statusInclude;
        if (statusBinding != null) {
            setContainedBinding(statusBinding);
        }
        this.headerLayout.setTag(null);
        ((LinearLayout)  bindings[0]).setTag(null);
        ((LinearLayout)  bindings[1]).setTag(null);


        root.setTag(R.id.dataBinding, this);
        invalidateAll();

    }


    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // The child calls below dereference both includes, so both must be present in the
                // inflated layout when this runs from the constructor.
                mDirtyFlags = 0x8L;
        }
        statusInclude.invalidateAll();
        activityInclude.invalidateAll();
        requestRebind();
    }
    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in either include counts as pending for the whole screen.
        if (statusInclude.hasPendingBindings()) {
            return true;
        }
        if (activityInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void setViewModel(DashboardStatusViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(14);
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the status include and 1 the activity include; only field id 0 is
        // handled, setting bit 0x1 or 0x2, and any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeStatusInclude(fieldId);
            case 1 :
                return onChangeActivityInclude((AbstractDashboardStatusBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeStatusInclude(int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeActivityInclude(AbstractDashboardStatusBinding activityInclude, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Both includes get the same owner, so observers inside them follow this screen's
        // lifecycle.
        statusInclude.setLifecycleOwner(lifecycleOwner);
        activityInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        DashboardStatusViewModel viewModel = this.viewModel;

        // Mask 0xc covers setViewModel (0x4) and a full refresh (0x8); bits 0x1 or 0x2 alone push
        // no model and lead only to the include passes below.
        if ((dirtyFlags & 0xcL) != 0) {
            activityInclude.setViewModel(viewModel);
            statusInclude.setViewModel(viewModel);
        }
        // The includes run after the model hand-off, so they bind the new model within this same
        // pass.
        executeBindingsOn(statusInclude);
        executeBindingsOn(activityInclude);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The fragments set the binding's fields themselves; no variable is bound by id.
        return false;
    }
}

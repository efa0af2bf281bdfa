/*
 * Binds the dashboard screen, which holds two included layouts, a status card and an activity
 * card, and passes one DashboardStatusViewModel down to both. The static tables tell mapBindings
 * which of five view slots holds what; the constructor casts those slots, links the includes as
 * contained bindings and marks everything dirty. setViewModel then sets dirty bit 4 and requests a
 * rebind, and executeBindings takes and clears the flags under the lock, pushes the model to the
 * includes when bit 4 or 8 is set, and lets both includes run their own pending work.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.renravik.drivers.fragment.viewmodel.DashboardStatusViewModel;

import nl.filogic.drivers.R;

public final class DashboardBindingImpl extends DashboardBindingBase {
    /**
     * Five slots in all: 0 the outer RelativeLayout, 1 the LinearLayout holding the includes, 2
     * and 3 the includes, 4 the grid.
     */
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(5);
    /**
     * Views found by id rather than by binding tag; only the grid, which lands in slot 4.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * Starts with all bits set, but the constructor's invalidateAll overwrites it with 8 before
     * the first pass.
     */
    public long mDirtyFlags = -1;

    static {
        String[] layoutNames = {"include_dashboard_status", "include_dashboard_activity"};
        // The includes at slots 2 and 3 sit inside the view at slot 1; this must agree with the
        // casts in the constructor.
        sIncludes.setIncludes(1, layoutNames, new int[]{2, 3}, new int[]{R.layout.include_dashboard_status, R.layout.include_dashboard_activity});
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.dashboard_grid_view, 4);
    }

    public DashboardBindingImpl(View view) {
        // mapBindings walks the inflated view and fills an array of 5 entries using the two tables
        // above.
        this(view, mapBindings(null, view, 5, sIncludes, sViewsWithIds));
    }

    private DashboardBindingImpl(View view, Object[] bindings) {
        // Positional arguments: the grid (slot 4), the activity include (slot 3), the status
        // include (slot 2), a null and the content layout (slot 1); mixing up slots would throw a
        // ClassCastException here.
        super(null, view, (GridView) bindings[4], (AbstractDashboardStatusBinding) bindings[3], (IncludeDashboardStatusBinding) bindings[2], null, (LinearLayout) bindings[1]);
        androidx.databinding.ViewDataBinding activityBinding = this.activityInclude;
        if (activityBinding != null) {
            // Points each included binding back at this one so its changes reach the parent.
            setContainedBinding(activityBinding);
        }
        androidx.databinding.ViewDataBinding statusBinding = this.statusInclude;
        if (statusBinding != null) {
            setContainedBinding(statusBinding);
        }
        // The tags only served mapBindings to locate the views, so they are cleared once the slots
        // are filled; the root then carries this binding under R.id.dataBinding.
        this.contentLayout.setTag(null);
        ((RelativeLayout) bindings[0]).setTag(null);
        view.setTag(R.id.dataBinding, this);
        // Ends with a full rebind request so the first pass binds everything, includes too.
        invalidateAll();
    }

    // Hands the view model to both included layouts and runs their pending bindings.
    @Override
    public final void executeBindings() {
        long j;
        // Snapshot and clear under the lock, so a setter that sets a bit during this pass
        // schedules another pass instead of being lost.
        synchronized (this) {
            j = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        DashboardStatusViewModel dashboardStatusViewModel = this.viewModel;
        // 12 = 8 (full rebind) + 4 (view model set).
        if ((12 & j) != 0) {
            this.activityInclude.setViewModel(dashboardStatusViewModel);
            this.statusInclude.setViewModel(dashboardStatusViewModel);
        }
        // The includes run their pending work on every pass, even when this binding has no dirty
        // bits, because they may have been marked dirty on their own.
        executeBindingsOn(this.statusInclude);
        executeBindingsOn(this.activityInclude);
    }

    @Override
    public final boolean hasPendingBindings() {
        // Own bits are read under the same lock the setters use.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // The whole tree is dirty if either include still has bindings waiting.
        if (this.statusInclude.hasPendingBindings()) {
            return true;
        }
        if (this.activityInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs: pending bits are replaced by the full-rebind bit 8, which
            // the 12 mask in executeBindings also covers, so the view model still reaches the
            // includes.
            this.mDirtyFlags = 8L;
        }
        // A full rebind also resets both includes, so the whole tree is rebound together.
        this.statusInclude.invalidateAll();
        this.activityInclude.invalidateAll();
        requestRebind();
    }

    // Marks the included layout whose bindings changed as dirty.
    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // Field 0 is the status include (bit 1) and field 1 the activity include (bit 2). Neither
        // bit is in the mask of 12 that e() checks.
        if (i != 0) {
            boolean changed = false;
            if (i != 1) {
                return false;
            }
            AbstractDashboardStatusBinding activityBinding = (AbstractDashboardStatusBinding) obj;
            // Only property id 0 from the include counts as a change; any other id returns false
            // and sets nothing.
            if (i2 == 0) {
                synchronized (this) {
                    this.mDirtyFlags |= 2L;
                    changed = true;
                }
            }
            return changed;
        }
        IncludeDashboardStatusBinding statusBinding = (IncludeDashboardStatusBinding) obj;
        // Field 0 goes through onChangeStatusInclude, which applies the same id-0 rule and sets
        // bit 1.
        return onChangeStatusInclude(i2);
    }

    @Override
    public final void setLifecycleOwner(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The owner is pushed to both includes as well, so their LiveData observers follow the
        // same lifecycle as this binding.
        super.setLifecycleOwner(lifecycleOwner);
        this.statusInclude.setLifecycleOwner(lifecycleOwner);
        this.activityInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public final void setViewModel(DashboardStatusViewModel dashboardStatusViewModel) {
        // The field is written before the lock; bit 4 set next is what makes executeBindings push
        // it. Example: with flags 0 this leaves 4, and 12 & 4 = 4, so both includes get the model
        // on the next pass.
        this.viewModel = dashboardStatusViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(14);
        requestRebind();
    }

    /**
     * Returns true only for property id 0, after setting bit 1; for example id 0 takes flags 0 to
     * 1, while id 5 returns false and leaves them at 0.
     */
    public final boolean onChangeStatusInclude(int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The fragments set the binding's fields themselves; no variable is bound by id.
        return false;
    }
}

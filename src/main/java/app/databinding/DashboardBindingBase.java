/*
 * Declares the views of the dashboard layout, including two nested include bindings, and leaves
 * setViewModel to a subclass that pushes a DashboardStatusViewModel into them.
 */
package app.databinding;

import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.renravik.drivers.fragment.viewmodel.DashboardStatusViewModel;

public abstract class DashboardBindingBase extends androidx.databinding.ViewDataBinding {
    public final AbstractDashboardStatusBinding activityInclude;
    public final LinearLayout contentLayout;
    public final GridView gridView;
    public final LinearLayout headerLayout;
    public final IncludeDashboardStatusBinding statusInclude;
    public static final int sIncludeId = 0;
    /**
     * Assigned through setViewModel; it is null until then.
     */
    public DashboardStatusViewModel viewModel;

    public DashboardBindingBase(Object obj, View view, GridView gridView, AbstractDashboardStatusBinding abstractDashboardStatusBinding, IncludeDashboardStatusBinding dashboardStatusBinding3, LinearLayout linearLayout, LinearLayout linearLayout2) {
        // The third argument reserves two observable slots for the subclass's registrations.
        super(obj, view, 2);
        this.gridView = gridView;
        this.activityInclude = abstractDashboardStatusBinding;
        this.statusInclude = dashboardStatusBinding3;
        this.headerLayout = linearLayout;
        this.contentLayout = linearLayout2;
    }

    public abstract void setViewModel(DashboardStatusViewModel dashboardStatusViewModel);
}

/*
 * Declares the views of the dashboard status layout and the view model slot that a concrete
 * binding fills in; the subclass supplies setViewModel and the binding logic.
 */
package app.databinding;

import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renravik.drivers.fragment.viewmodel.DashboardStatusViewModel;
import com.mikepenz.iconics.view.IconicsImageView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractDashboardStatusBinding extends ViewDataBinding {
    public final IconicsImageView activityIcon;
    public final LinearLayout activityLayout;
    public final Chronometer durationChronometer;
    public final TextView durationDescriptionText;
    public final IconicsImageView editIcon;
    public final IconicsImageView historyButtonIcon;
    public final TextView startTimeText;
    public DashboardStatusViewModel viewModel;

    /**
     * Arguments arrive in layout slot order, not field order: the first icon becomes editIcon, the
     * second activityIcon and the third historyButtonIcon. The 1 passed to super reserves one
     * observable slot, which the subclass uses for the config LiveData.
     */
    public AbstractDashboardStatusBinding(Object obj, View view, IconicsImageView iconicsImageView, IconicsImageView iconicsImageView2, TextView textView, Chronometer chronometer, IconicsImageView iconicsImageView3, LinearLayout linearLayout, TextView textView2) {
        super(obj, view, 1);
        this.editIcon = iconicsImageView;
        this.activityIcon = iconicsImageView2;
        this.startTimeText = textView;
        this.durationChronometer = chronometer;
        this.historyButtonIcon = iconicsImageView3;
        this.activityLayout = linearLayout;
        this.durationDescriptionText = textView2;
    }

    public abstract void setViewModel(DashboardStatusViewModel viewModel);
}

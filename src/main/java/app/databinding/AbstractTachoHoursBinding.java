/*
 * Holds the views of the tacho hours screen together with its view model, as the base that
 * TachoHoursFragmentBinding extends: the header, info and warning icons, the hour, remaining and
 * maximum texts, a divider and the week row. The constructor stores each view it is given by
 * position. setViewModel is left to the subclass, which also marks the binding dirty and requests
 * a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import com.renravik.drivers.fragment.viewmodel.TachoHoursViewModel;
import com.mikepenz.iconics.view.IconicsImageView;

public abstract class AbstractTachoHoursBinding extends ViewDataBinding {
    public static final int sIncludes = 0;
    public final LinearLayout headerLayout;
    public final TextView hoursText;
    public final IconicsImageView infoIcon;
    public final TextView maxText;
    public final TextView remainingText;
    public TachoHoursViewModel viewModel;
    public final IconicsImageView warningIcon;
    public final View divider;
    public final LinearLayout weekLayout;

    public AbstractTachoHoursBinding(Object _bindingComponent, View _root, LinearLayout headerLayout, IconicsImageView infoIcon, IconicsImageView warningIcon, TextView hoursText, TextView remainingText, TextView maxText, View divider, LinearLayout weekLayout) {
        // Four observable slots, matching ids 0 to 3, under which the subclass registers its
        // loading, maximum, percentage and remaining-time LiveData.
        super(_bindingComponent, _root, 4);
        this.headerLayout = headerLayout;
        this.infoIcon = infoIcon;
        this.warningIcon = warningIcon;
        this.hoursText = hoursText;
        this.remainingText = remainingText;
        this.maxText = maxText;
        this.divider = divider;
        this.weekLayout = weekLayout;
    }

    public abstract void setViewModel(TachoHoursViewModel tachoHoursViewModel);
}

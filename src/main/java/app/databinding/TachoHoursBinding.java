package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renravik.drivers.fragment.viewmodel.TachoHoursViewModel;
import com.mikepenz.iconics.view.IconicsImageView;

/**
 * Four local fields are declared to the base binding.
 */
public abstract class TachoHoursBinding extends androidx.databinding.ViewDataBinding {

    public static final int INITIAL_VALUE = 0;
    public final IconicsImageView iconImage;
    public final TextView hoursText;
    public final TextView totalText;
    public final View divider;
    public final LinearLayout contentLayout;

    public TachoHoursViewModel viewModel;

    public TachoHoursBinding(Object bindingComponent, View root, LinearLayout contentLayout, IconicsImageView iconImage, TextView hoursText, TextView totalText, View divider) {
        super(bindingComponent, root, 4);
        this.contentLayout = contentLayout;
        this.iconImage = iconImage;
        this.hoursText = hoursText;
        this.totalText = totalText;
        this.divider = divider;
    }

}

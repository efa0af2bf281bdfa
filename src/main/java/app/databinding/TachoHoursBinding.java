/*
 * Abstract data binding holding an icon, two text views, a plain view, a content LinearLayout and
 * the view model; a concrete subclass must supply the binding logic.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renravik.drivers.fragment.viewmodel.TachoHoursViewModel;
import com.mikepenz.iconics.view.IconicsImageView;

public abstract class TachoHoursBinding extends androidx.databinding.ViewDataBinding {

    public static final int INITIAL_VALUE = 0;
    public final IconicsImageView iconImage;
    public final TextView textView4;
    public final TextView textView2;
    public final View view2;
    public final LinearLayout contentLayout;

    /**
     * A public field that is set directly; nothing here marks bindings dirty when it changes.
     */
    public TachoHoursViewModel viewModel;

    public TachoHoursBinding(Object bindingComponent, View root, LinearLayout contentLayout, IconicsImageView iconImage, TextView textView4, TextView textView2, View view2) {
        // Tells the superclass there are 4 observable local field slots.
        super(bindingComponent, root, 4);
        this.contentLayout = contentLayout;
        this.iconImage = iconImage;
        this.textView4 = textView4;
        this.textView2 = textView2;
        this.view2 = view2;
    }

}

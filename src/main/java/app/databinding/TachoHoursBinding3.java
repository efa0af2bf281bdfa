/*
 * Declares the views of one hours row together with the nullable view model that
 * TachoHoursBindingImpl's setViewModel stores and binds from.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renravik.drivers.fragment.viewmodel.TachoHoursViewModel;
import com.mikepenz.iconics.view.IconicsImageView;

/**
 * Base for one valrotix hours row; the subclass binds the view model's values and loading state.
 */
public abstract class TachoHoursBinding3 extends androidx.databinding.ViewDataBinding {
 /**
  * Assigned 0 in the static block rather than inline, so it is not a compile-time constant and is
  * not inlined into other classes.
  */
 public static final int DEFAULT_VALUE;

 @NonNull public final LinearLayout rowContainer;

 @NonNull public final IconicsImageView iconView;

 @NonNull public final TextView valueText;

 @NonNull public final TextView labelText;

 @NonNull public final View dividerView;

 @Nullable public TachoHoursViewModel viewModel;

  static {
    DEFAULT_VALUE = 0;
  }

  public TachoHoursBinding3(Object _bindingComponent, View _root, LinearLayout rowContainer,
      IconicsImageView iconView, TextView valueText, TextView labelText, View dividerView) {
    // A local field count of 4 reserves observer slots for the four LiveData values that the
    // subclass registers under ids 0 to 3.
    super(_bindingComponent, _root, 4);
    this.rowContainer = rowContainer;
    this.iconView = iconView;
    this.valueText = valueText;
    this.labelText = labelText;
    this.dividerView = dividerView;
  }

  public abstract void setViewModel(@Nullable TachoHoursViewModel viewModel);
}

package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renravik.drivers.fragment.viewmodel.TachoHoursViewModel;

/**
 * Base binding class for the tacho hours summary
 */
public abstract class TachoHoursSummaryBinding extends androidx.databinding.ViewDataBinding {
  /** Read by TachoHoursFragment before it binds the summary card (it only loads the class). */
  public static final int bindingVersion = 0;

  /**
   * Text views filled from the tacho hours view model.
   */
  @NonNull
  public final TextView driverCardIdView;

  @NonNull
  public final TextView lastCalculatedView;

  @NonNull
  public final TextView driverNameView;

  public TachoHoursViewModel mViewModel;

  public TachoHoursSummaryBinding(Object _bindingComponent, View _root, TextView driverCardIdView,
      TextView lastCalculatedView, TextView driverNameView) {
    // Three observed slots: driver name, card id and last calculated time.
    super(_bindingComponent, _root, 3);
    this.driverCardIdView = driverCardIdView;
    this.lastCalculatedView = lastCalculatedView;
    this.driverNameView = driverNameView;
  }

  /**
   * Setting the model must trigger a rebind so every shown value is re-read.
   */
  public abstract void setViewModel(@Nullable TachoHoursViewModel viewModel);
}

/*
 * Declares the views of the CAN-bus status card as final fields that a concrete subclass passes
 * in, plus the view model the card reads. The subclass supplies the views to the constructor in a
 * fixed order and implements setViewModel, which is how a caller hands over the model.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.renravik.drivers.fragment.viewmodel.DrivingAssistantViewModel;

/**
 * Base of the CAN-bus status card binding (layout include_analyse_status; DrivingAssistantBinding
 * fills it): the measured values and the switch icons, with the view model they come from.
 */
public abstract class AnalyseStatusBinding extends ViewDataBinding {
    public final TextView weightText;
    public final ImageView connectionIcon;
    public final ImageView brakeIcon;
    public final ImageView clutchIcon;
    public final ImageView cruiseIcon;
    public final TextView temperatureText;
    public final TextView fuelText;
    public final ImageView kickDownIcon;
    public final TextView odometerText;
    public final TextView rpmText;
    public final TextView speedText;
    public final TextView torqueText;
    /**
     * Null until a subclass assigns it; nothing in this class reads or writes it.
     */
    public DrivingAssistantViewModel viewModel;

    /**
     * The views arrive already found and cast; the constructor only stores them, without null
     * checks, in the order the subclass passes them.
     */
    protected AnalyseStatusBinding(Object bindingComponent, View root, TextView weightText, ImageView connectionIcon, ImageView brakeIcon, ImageView clutchIcon, ImageView cruiseIcon, TextView temperatureText, TextView fuelText, ImageView kickDownIcon, TextView odometerText, TextView rpmText, TextView speedText, TextView torqueText) {
        // Three LiveData fields are observed: fms1, dorretroStatus and lastUpdate.
        super(bindingComponent, root, 3);
        this.weightText = weightText;
        this.connectionIcon = connectionIcon;
        this.brakeIcon = brakeIcon;
        this.clutchIcon = clutchIcon;
        this.cruiseIcon = cruiseIcon;
        this.temperatureText = temperatureText;
        this.fuelText = fuelText;
        this.kickDownIcon = kickDownIcon;
        this.odometerText = odometerText;
        this.rpmText = rpmText;
        this.speedText = speedText;
        this.torqueText = torqueText;
    }

    /**
     * The only model setter declared here; each concrete binding of the card provides it.
     */
    public abstract void setViewModel(DrivingAssistantViewModel viewModel);
}

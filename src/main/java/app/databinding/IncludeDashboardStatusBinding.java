/*
 * Declares every view of the dashboard status card as a public final field, so a concrete subclass
 * can set text, icons and visibility from a DashboardStatusViewModel. The subclass finds the
 * views, passes all 35 of them to the protected constructor in a fixed order and implements
 * setViewModel. This base only stores the views and reserves observation slots with
 * ViewDataBinding; it never reads the model itself.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.mikepenz.iconics.view.IconicsImageView;
import com.renravik.drivers.fragment.viewmodel.DashboardStatusViewModel;

/**
 * Base of the dashboard's status card binding (layout include_dashboard_status; the generated
 * databinding.IncludeDashboardStatusBindingImpl fills it): driver, vehicle, trailer, ids and the
 * status icons, with the view model whose LiveData they show.
 */
public abstract class IncludeDashboardStatusBinding extends ViewDataBinding {
    /**
     * Most values come as a TextView with a LinearLayout of the matching Wrapper name; the pairing
     * is by name and constructor order only, nothing here ties the two views together.
     */
    public final TextView activeManifest;
    public final LinearLayout activeManifestWrapper;
    public final TextView appId;
    public final LinearLayout appIdWrapper;
    public final TextView bluetoothLabel;
    public final ImageView bluetoothStatusIcon;
    public final LinearLayout bluetoothStatusWrapper;
    public final TextView queueCount;
    public final TextView date;
    public final TextView deviceIdentifier;
    public final LinearLayout deviceIdentifierWrapper;
    public final TextView driverName;
    public final LinearLayout driverNameWrapper;
    public final TextView fleetControlId;
    public final LinearLayout fleetControlIdWrapper;
    /**
     * Typed as IconicsImageView rather than ImageView, so a subclass passing a plain ImageView for
     * it does not compile.
     */
    public final IconicsImageView gpsStatusIcon;
    public final ImageView imgCan;
    public final ImageView internetStatusIcon;
    public final LinearLayout rlCan;
    public final TextView secondaryDriverName;
    public final LinearLayout secondaryDriverNameWrapper;
    public final TextView speed;
    public final TextView dorretroBufferCount;
    public final TextView startStopStatus;
    public final LinearLayout startStopStatusWrapper;
    public final TextView tenantId;
    public final LinearLayout tenantIdWrapper;
    public final TextView trailerLicense;
    public final LinearLayout trailerLicenseWrapper;
    public final TextView trailerName;
    public final LinearLayout trailerNameWrapper;
    public final TextView vehicleLicense;
    public final LinearLayout vehicleLicenseWrapper;
    public final TextView vehicleName;
    public final LinearLayout vehicleNameWrapper;
    /**
     * Null until a subclass assigns it; this class never reads it.
     */
    public DashboardStatusViewModel viewModel;

    /**
     * Parameter order is the contract with the subclass: many neighbours share a type, for example
     * trailerLicense and trailerLicenseWrapper or vehicleLicense and vehicleName, so a swapped
     * argument still compiles and binds data to the wrong view.
     */
    protected IncludeDashboardStatusBinding(Object bindingComponent, View root,
            TextView activeManifest,
            LinearLayout activeManifestWrapper,
            TextView appId,
            LinearLayout appIdWrapper,
            TextView bluetoothLabel,
            ImageView bluetoothStatusIcon,
            LinearLayout bluetoothStatusWrapper,
            TextView queueCount,
            TextView date,
            TextView deviceIdentifier,
            LinearLayout deviceIdentifierWrapper,
            TextView driverName,
            LinearLayout driverNameWrapper,
            TextView fleetControlId,
            LinearLayout fleetControlIdWrapper,
            IconicsImageView gpsStatusIcon,
            ImageView imgCan,
            ImageView internetStatusIcon,
            LinearLayout rlCan,
            TextView secondaryDriverName,
            LinearLayout secondaryDriverNameWrapper,
            TextView speed,
            TextView dorretroBufferCount,
            TextView startStopStatus,
            LinearLayout startStopStatusWrapper,
            TextView tenantId,
            LinearLayout tenantIdWrapper,
            TextView trailerLicense,
            LinearLayout trailerLicenseWrapper,
            TextView trailerName,
            LinearLayout trailerNameWrapper,
            TextView vehicleLicense,
            LinearLayout vehicleLicenseWrapper,
            TextView vehicleName,
            LinearLayout vehicleNameWrapper) {
        // 20 LiveData fields of the view model are observed, one registration slot each.
        super(bindingComponent, root, 20);
        // Each argument is stored as is, without null checks, so a view the layout lacks stays
        // null in its field.
        this.activeManifest = activeManifest;
        this.activeManifestWrapper = activeManifestWrapper;
        this.appId = appId;
        this.appIdWrapper = appIdWrapper;
        this.bluetoothLabel = bluetoothLabel;
        this.bluetoothStatusIcon = bluetoothStatusIcon;
        this.bluetoothStatusWrapper = bluetoothStatusWrapper;
        this.queueCount = queueCount;
        this.date = date;
        this.deviceIdentifier = deviceIdentifier;
        this.deviceIdentifierWrapper = deviceIdentifierWrapper;
        this.driverName = driverName;
        this.driverNameWrapper = driverNameWrapper;
        this.fleetControlId = fleetControlId;
        this.fleetControlIdWrapper = fleetControlIdWrapper;
        this.gpsStatusIcon = gpsStatusIcon;
        this.imgCan = imgCan;
        this.internetStatusIcon = internetStatusIcon;
        this.rlCan = rlCan;
        this.secondaryDriverName = secondaryDriverName;
        this.secondaryDriverNameWrapper = secondaryDriverNameWrapper;
        this.speed = speed;
        this.dorretroBufferCount = dorretroBufferCount;
        this.startStopStatus = startStopStatus;
        this.startStopStatusWrapper = startStopStatusWrapper;
        this.tenantId = tenantId;
        this.tenantIdWrapper = tenantIdWrapper;
        this.trailerLicense = trailerLicense;
        this.trailerLicenseWrapper = trailerLicenseWrapper;
        this.trailerName = trailerName;
        this.trailerNameWrapper = trailerNameWrapper;
        this.vehicleLicense = vehicleLicense;
        this.vehicleLicenseWrapper = vehicleLicenseWrapper;
        this.vehicleName = vehicleName;
        this.vehicleNameWrapper = vehicleNameWrapper;
    }

    /**
     * Implemented by the subclass; this is the one entry point declared here for giving the card
     * its model.
     */
    public abstract void setViewModel(DashboardStatusViewModel viewModel);
}

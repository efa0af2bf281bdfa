/*
 * Fills the CAN-bus dashboard with live values from three LiveData sources on the view model: the
 * FMS1 message, the connection state and the last-update text. Each source has its own dirty bit,
 * so executeBindings recomputes and writes only the views tied to the sources that changed. A new
 * view model or invalidateAll refreshes all of them. LiveData changes reach onFieldChange by slot
 * number and set their bit, and a true return leads the base class to schedule the rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import app.connection.ConnectionState2;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.renravik.drivers.fragment.viewmodel.DrivingAssistantViewModel;

import app.message.Fms1Message;
import app.overlay.UiHelpers;
import androidx.databinding.ViewDataBinding;
import nl.filogic.drivers.R;

/**
 * Binds the CAN-bus dashboard views to DrivingAssistantViewModel. Dirty bits: 1 = fms1 LiveData, 2
 * = dorretroStatus LiveData, 4 = lastUpdate LiveData, 8 = viewModel, 16 = invalidateAll.
 */
public final class DrivingAssistantBinding extends AnalyseStatusBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long dirtyFlags;
    /**
     * Owned here rather than in the base class; it is slot 13 of the mapped views.
     */
    public final TextView lastUpdateText;

    static {
        sViewsWithIds.put(R.id.ll_info, 14);
    }

    public DrivingAssistantBinding(View view) {
        // Fifteen slots: the root at 0, the views passed to the base constructor at 1 to 12, the
        // last-update text at 13, and the info layout, found by id, at 14.
        this(view, mapBindings(null, view, 15, null, sViewsWithIds));
    }

    private DrivingAssistantBinding(View view, Object[] objArr) {
        super(null, view, (TextView) objArr[7], (ImageView) objArr[8], (ImageView) objArr[9], (ImageView) objArr[10], (ImageView) objArr[11], (TextView) objArr[6], (TextView) objArr[5], (ImageView) objArr[12], (TextView) objArr[4], (TextView) objArr[1], (TextView) objArr[2], (TextView) objArr[3]);
        // Starting at -1 marks every bit dirty until invalidateAll below replaces it with the
        // single invalidate bit.
        this.dirtyFlags = -1L;
        LinearLayout infoLayout = (LinearLayout) objArr[14];
        // Clearing the tags removes the markers mapBindings used to locate each bound view.
        this.weightText.setTag(null);
        this.connectionIcon.setTag(null);
        this.brakeIcon.setTag(null);
        this.clutchIcon.setTag(null);
        this.cruiseIcon.setTag(null);
        this.temperatureText.setTag(null);
        this.fuelText.setTag(null);
        this.kickDownIcon.setTag(null);
        ((LinearLayout) objArr[0]).setTag(null);
        this.lastUpdateText = (TextView) objArr[13];
        this.lastUpdateText.setTag(null);
        this.odometerText.setTag(null);
        this.rpmText.setTag(null);
        this.speedText.setTag(null);
        this.torqueText.setTag(null);
        // Stores the binding on the root under the data-binding id so it can be fetched from the
        // view.
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long j;
        // Snapshot and clear under the lock; changes that land during the pass set new bits and
        // cause another rebind.
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        DrivingAssistantViewModel drivingAssistantViewModel = this.viewModel;
        String rpmString;
        String odometerString;
        String torqueString;
        String temperatureString;
        String speedString;
        String fuelString;
        ConnectionState2 connectionState;
        boolean kickDownSwitch;
        boolean hasLastUpdate;
        boolean cruiseActive;
        boolean clutchSwitch;
        String weightString;
        boolean brakeSwitch;
        String lastUpdateString;
        // Mask 31 matches any bit; each block below then tests its own mask, which is its source
        // bit plus 8 and 16. For example, a new FMS1 value alone gives 1. Only 1 & 25 is non-zero,
        // so the gauges and switch icons are rewritten while the connection icon and last-update
        // text stay as they were.
        if ((j & 31) != 0) {
            if ((j & 25) != 0) {
                LiveData fms1;
                if (drivingAssistantViewModel != null) {
                    fms1 = drivingAssistantViewModel.getFms1();
                } else {
                    fms1 = null;
                }
                // Registering again on each pass moves the observer onto the current view model's
                // LiveData, and unregisters it when the model is null.
                updateLiveDataRegistration(0, fms1);
                Fms1Message fms1Message = fms1 != null ? (Fms1Message) fms1.getValue() : null;
                double engineTemperature;
                double actualEngineSpeed;
                double axleWeight3;
                double odometer;
                double actualVehicleSpeed;
                double fuelLevel;
                double actualEngineTorque;
                if (fms1Message != null) {
                    clutchSwitch = fms1Message.clutchSwitch;
                    fuelLevel = fms1Message.fuelLevel;
                    actualVehicleSpeed = fms1Message.actualVehicleSpeed;
                    actualEngineSpeed = fms1Message.actualEngineSpeed;
                    odometer = fms1Message.odometer;
                    kickDownSwitch = fms1Message.kickDownSwitch;
                    axleWeight3 = fms1Message.axleWeight3;
                    actualEngineTorque = fms1Message.actualEngineTorque;
                    engineTemperature = fms1Message.engineTemperature;
                    cruiseActive = fms1Message.cruiseActive;
                    brakeSwitch = fms1Message.brakeSwitch;
                } else {
                    actualEngineTorque = 0.0d;
                    actualEngineSpeed = 0.0d;
                    actualVehicleSpeed = 0.0d;
                    odometer = 0.0d;
                    fuelLevel = 0.0d;
                    axleWeight3 = 0.0d;
                    engineTemperature = 0.0d;
                    brakeSwitch = false;
                    clutchSwitch = false;
                    kickDownSwitch = false;
                    cruiseActive = false;
                }
                // Each reading is boxed as a Double and formatted by its own string resource,
                // fetched through the view it ends up in.
                fuelString = this.fuelText.getResources().getString(R.string.canbus_format_fuel, Double.valueOf(fuelLevel));
                speedString = this.speedText.getResources().getString(R.string.canbus_format_speed, Double.valueOf(actualVehicleSpeed));
                rpmString = this.rpmText.getResources().getString(R.string.canbus_format_rpm, Double.valueOf(actualEngineSpeed));
                odometerString = this.odometerText.getResources().getString(R.string.canbus_format_odometer, Double.valueOf(odometer));
                weightString = this.weightText.getResources().getString(R.string.canbus_format_weight, Double.valueOf(axleWeight3));
                torqueString = this.torqueText.getResources().getString(R.string.canbus_format_torque, Double.valueOf(actualEngineTorque));
                temperatureString = this.temperatureText.getResources().getString(R.string.canbus_format_temp, Double.valueOf(engineTemperature));
            } else {
                rpmString = null;
                odometerString = null;
                fuelString = null;
                speedString = null;
                weightString = null;
                temperatureString = null;
                torqueString = null;
                kickDownSwitch = false;
                cruiseActive = false;
                brakeSwitch = false;
                clutchSwitch = false;
            }
            if ((j & 26) != 0) {
                LiveData dorretroStatus;
                if (drivingAssistantViewModel != null) {
                    dorretroStatus = drivingAssistantViewModel.getDorretroStatus();
                } else {
                    dorretroStatus = null;
                }
                updateLiveDataRegistration(1, dorretroStatus);
                // A null LiveData or an unset value yields a null state, which is still passed to
                // setBluetoothStateIcon.
                connectionState = dorretroStatus != null ? (ConnectionState2) dorretroStatus.getValue() : null;
            } else {
                connectionState = null;
            }
            if ((j & 28) != 0) {
                LiveData lastUpdate;
                if (drivingAssistantViewModel != null) {
                    lastUpdate = drivingAssistantViewModel.getLastUpdate();
                } else {
                    lastUpdate = null;
                }
                updateLiveDataRegistration(2, lastUpdate);
                String lastUpdateValue = lastUpdate != null ? (String) lastUpdate.getValue() : null;
                lastUpdateString = this.lastUpdateText.getResources().getString(R.string.canbus_desc_last_update, lastUpdateValue);
                // The last-update text is visible only once a value exists. A null value leaves
                // hasLastUpdate false and the view GONE (8); any string makes it VISIBLE (0).
                hasLastUpdate = lastUpdateValue != null;
            } else {
                lastUpdateString = null;
                hasLastUpdate = false;
            }
        } else {
            lastUpdateString = null;
            rpmString = null;
            odometerString = null;
            fuelString = null;
            speedString = null;
            brakeSwitch = false;
            temperatureString = null;
            torqueString = null;
            clutchSwitch = false;
            connectionState = null;
            cruiseActive = false;
            weightString = null;
            kickDownSwitch = false;
            hasLastUpdate = false;
        }
        // All FMS1-derived views are written together, since one message supplies every one of
        // them.
        if ((j & 25) != 0) {
            TextViewBindingAdapter.setText(this.weightText, weightString);
            UiHelpers.setStatusIcon(this.brakeIcon, brakeSwitch);
            UiHelpers.setStatusIcon(this.clutchIcon, clutchSwitch);
            UiHelpers.setStatusIcon(this.cruiseIcon, cruiseActive);
            TextViewBindingAdapter.setText(this.temperatureText, temperatureString);
            TextViewBindingAdapter.setText(this.fuelText, fuelString);
            UiHelpers.setStatusIcon(this.kickDownIcon, kickDownSwitch);
            TextViewBindingAdapter.setText(this.odometerText, odometerString);
            TextViewBindingAdapter.setText(this.rpmText, rpmString);
            TextViewBindingAdapter.setText(this.speedText, speedString);
            TextViewBindingAdapter.setText(this.torqueText, torqueString);
        }
        if ((j & 26) != 0) {
            UiHelpers.setBluetoothStateIcon(this.connectionIcon, connectionState);
        }
        if ((j & 28) != 0) {
            TextViewBindingAdapter.setText(this.lastUpdateText, lastUpdateString);
            Object bindingAttributes = UiHelpers.defaultConfig;
            this.lastUpdateText.setVisibility(hasLastUpdate ? 0 : 8);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces rather than ORs the flags. Bit 16 alone falls under every block mask, so
            // the next pass recomputes and writes every view.
            this.dirtyFlags = 16;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // Slot numbers match the updateLiveDataRegistration calls: 0 is FMS1, 1 the connection
        // state, 2 the last update. Only change id 0 counts; any other id or slot returns false
        // and leaves the flags alone.
        switch (i) {
            case 0: {
                LiveData fms1 = (LiveData) obj;
                return onChangeFms1(i2);
            }
            case 1: {
                LiveData dorretroStatus = (LiveData) obj;
                return onChangeDorretroStatus(i2);
            }
            case 2: {
                LiveData lastUpdate = (LiveData) obj;
                if (i2 != 0) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 4;
                }
                return true;
            }
            default:
                return false;
        }
    }

    public final boolean onChangeDorretroStatus(int i) {
        // Marks the connection-state bit only for change id 0; other ids are ignored.
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    public final boolean onChangeFms1(int i) {
        // Marks the FMS1 bit only for change id 0.
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public final void setViewModel(DrivingAssistantViewModel drivingAssistantViewModel) {
        this.viewModel = drivingAssistantViewModel;
        synchronized (this) {
            this.dirtyFlags |= 8;
        }
        // Tells observers that property 16 changed, then schedules the pass that re-registers all
        // three LiveData sources from the new model.
        notifyPropertyChanged(16);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // DrivingAssistantFragment calls setViewModel itself; no variable is bound by id.
        return false;
    }
}

/*
 * Binds the login form to LoginViewModel. Eight Boolean LiveData values drive the visibility of
 * layouts and progress bars, the driver number flows both ways through usernameField, and a click
 * on submitButton reaches the view model. Each LiveData is registered as a local field with an id
 * from 0 to 7, and onFieldChange turns its change into one of the dirty bits 0x1 to 0x80.
 * executeBindings later takes those bits and updates only the views whose mask they hit. Bit
 * 0x200, set by invalidateAll, forces every view and also attaches the click and text listeners.
 * Text typed into usernameField goes back through TextInputListener type 0 to setDriverNumber.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.callback.BarcodeRemoveClickListener;
import app.callback.ClickCallback;
import androidx.databinding.adapters.TextViewBindingAdapter;
import com.renravik.drivers.fragment.viewmodel.LoginViewModel;
import com.renravik.drivers.ui.SearchableSpinner;

import nl.filogic.drivers.R;

public final class LoginBindingImpl extends LoginFormBinding implements ClickCallback {
    /**
     * Built in the constructor around this binding, and attached to submitButton on a full rebind.
     */
    public final BarcodeRemoveClickListener clickListener;
    /**
     * A type 0 listener that copies usernameField's text into the view model's driver number; it
     * is installed as the field's text watcher on a full rebind.
     */
    public final TextInputListener inputListener;
    /**
     * Layout ids of views with no binding expression, mapped to their slots 11 to 26 in the
     * mapBindings array.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_image, 11);
        sViewsWithIds.put(R.id.driver_number_label, 12);
        sViewsWithIds.put(R.id.driver_label, 13);
        sViewsWithIds.put(R.id.driver_spinner, 14);
        sViewsWithIds.put(R.id.secondary_driver_label, 15);
        sViewsWithIds.put(R.id.secondary_driver_spinner, 16);
        sViewsWithIds.put(R.id.vehicle_label, 17);
        sViewsWithIds.put(R.id.vehicleSpinnerWrapper, 18);
        sViewsWithIds.put(R.id.vehicle_spinner, 19);
        sViewsWithIds.put(R.id.trailer_label, 20);
        sViewsWithIds.put(R.id.trailer_spinner, 21);
        sViewsWithIds.put(R.id.view_trips_button, 22);
        sViewsWithIds.put(R.id.login_button, 23);
        sViewsWithIds.put(R.id.version_info, 24);
        sViewsWithIds.put(R.id.bluetooth_description, 25);
        sViewsWithIds.put(R.id.bluetooth_image, 26);
    }
    /**
     * Bit layout: 0x1 coDriverEnabled, 0x2 showVehicleList, 0x4 vehiclesLoading, 0x8
     * trailersLoading, 0x10 showTrailerList, 0x20 optionCoDriver, 0x40 employeesLoading, 0x80
     * showEmployeeList and 0x200 full rebind; 0x100 appears with 0x200 in every view mask. The
     * initial -1 is replaced by 0x200 when the constructor calls invalidateAll.
     */
    public long dirtyFlags = -1L;

    public LoginBindingImpl(View view) {
        // 27 slots: the root at 0, the bound views at 1 to 10 and the id-only views at 11 to 26.
        this(view, mapBindings(null, view, 27, null, sViewsWithIds));
    }

    private LoginBindingImpl(View view, Object[] views) {
        super(null, view, (Button) views[10], (EditText) views[2], (LinearLayout) views[1], (ProgressBar) views[4], (SearchableSpinner) views[14], (RelativeLayout) views[3], (ImageView) views[11], (Button) views[23], (SearchableSpinner) views[16], (RelativeLayout) views[5], (ProgressBar) views[9], (SearchableSpinner) views[21], (RelativeLayout) views[8], (ProgressBar) views[7], (SearchableSpinner) views[19], (LinearLayout) views[18], (RelativeLayout) views[6], (TextView) views[24], (Button) views[22]);
        // Type 0 selects the login branch of TextInputListener.onChange, which reads usernameField
        // from this binding.
        this.inputListener = new TextInputListener(this, 0);
        this.submitButton.setTag(null);
        this.usernameField.setTag(null);
        this.formLayout.setTag(null);
        this.loadingBar.setTag(null);
        this.spinnerLayout.setTag(null);
        ((ScrollView) views[0]).setTag(null);
        this.spinner2Layout.setTag(null);
        this.loadingBar2.setTag(null);
        this.spinner3Layout.setTag(null);
        this.loadingBar3.setTag(null);
        this.bottomLayout.setTag(null);
        view.setTag(R.id.dataBinding, this);
        // Assigned before invalidateAll, so the scheduled first executeBindings finds a listener
        // to attach.
        this.clickListener = new BarcodeRemoveClickListener(1, 0, this);
        invalidateAll();
    }

    /**
     * The ClickCallback entry point. sourceId is not read; with no view model set the call does
     * nothing, otherwise it toggles the co-driver option.
     */
    @Override // ClickCallback
    public final void onClick(int sourceId) {
        LoginViewModel loginViewModel = this.loginViewModel;
        if (loginViewModel != null) {
            loginViewModel.toggleCoDriver();
        }
    }

    /**
     * Takes and clears the dirty bits under the lock. For each LiveData whose own bit, 0x100 or
     * 0x200 is set, it re-reads the LiveData, registers it under its local field id and turns its
     * Boolean into a visibility. Views are then updated only where their mask meets the snapshot,
     * so the placeholder 0 computed for an untouched section is never applied.
     */
    @Override // x1.p_2
    public final void executeBindings() {
        long dirty;
        int coDriverVisibility;
        String driverNumber;
        int vehiclesLoadingVisibility;
        int trailersLoadingVisibility;
        int trailerListVisibility;
        int employeesLoadingVisibility;
        int formVisibility;
        int employeeListVisibility;
        int vehicleListVisibility;
        int optionCoDriverVisibility;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        LoginViewModel loginViewModel = this.loginViewModel;
        // 0x3ff covers every bit from 0x1 to 0x200. For example, after only showEmployeeList
        // changes, dirty is 0x80: this block runs, but only the 0x380 section finds its bit.
        if ((0x3ffL & dirty) != 0) {
            long coDriverChanged = dirty & 0x301L;
            if (coDriverChanged != 0) {
                androidx.lifecycle.LiveData<Boolean> coDriverEnabled = loginViewModel != null ? loginViewModel.coDriverEnabled() : null;
                updateLiveDataRegistration(0, coDriverEnabled);
                // safeUnbox turns a null Boolean, whether from a missing view model, LiveData or
                // value, into false, so the view is then hidden.
                boolean enabled = safeUnbox(coDriverEnabled != null ? coDriverEnabled.getValue() : null);
                if (coDriverChanged != 0) {
                    dirty |= enabled ? 0x8000000L : 0x4000000L;
                }
                // 0 is View.VISIBLE and 8 is View.GONE, the same pair used by each section below.
                coDriverVisibility = enabled ? 0 : 8;
            } else {
                coDriverVisibility = 0;
            }
            // The driver number is not observed through any LiveData, so it is refreshed only when
            // bit 0x100 or 0x200 is set.
            driverNumber = (dirty & 0x300L) != 0 && loginViewModel != null ? loginViewModel.getDriverNumber() : null;
            long vehicleListChanged = dirty & 0x302L;
            if (vehicleListChanged != 0) {
                androidx.lifecycle.LiveData<Boolean> showVehicleList = loginViewModel != null ? loginViewModel.showVehicleList : null;
                // Registering again on each pass keeps the observer on whichever LiveData the
                // current view model exposes, and drops it when that is null.
                updateLiveDataRegistration(1, showVehicleList);
                boolean show = safeUnbox(showVehicleList != null ? showVehicleList.getValue() : null);
                if (vehicleListChanged != 0) {
                    dirty |= show ? 0x8000L : 0x4000L;
                }
                vehicleListVisibility = show ? 0 : 8;
            } else {
                vehicleListVisibility = 0;
            }
            long vehiclesLoadingChanged = dirty & 0x304L;
            if (vehiclesLoadingChanged != 0) {
                androidx.lifecycle.LiveData<Boolean> vehiclesLoading = loginViewModel != null ? loginViewModel.vehiclesLoading() : null;
                updateLiveDataRegistration(2, vehiclesLoading);
                boolean loading = safeUnbox(vehiclesLoading != null ? vehiclesLoading.getValue() : null);
                if (vehiclesLoadingChanged != 0) {
                    dirty |= loading ? 0x800000L : 0x400000L;
                }
                vehiclesLoadingVisibility = loading ? 0 : 8;
            } else {
                vehiclesLoadingVisibility = 0;
            }
            long trailersLoadingChanged = dirty & 0x308L;
            if (trailersLoadingChanged != 0) {
                androidx.lifecycle.LiveData<Boolean> trailersLoading = loginViewModel != null ? loginViewModel.trailersLoading() : null;
                updateLiveDataRegistration(3, trailersLoading);
                boolean loading = safeUnbox(trailersLoading != null ? trailersLoading.getValue() : null);
                if (trailersLoadingChanged != 0) {
                    dirty |= loading ? 0x20000L : 0x10000L;
                }
                trailersLoadingVisibility = loading ? 0 : 8;
            } else {
                trailersLoadingVisibility = 0;
            }
            long trailerListChanged = dirty & 0x310L;
            if (trailerListChanged != 0) {
                androidx.lifecycle.LiveData<Boolean> showTrailerList = loginViewModel != null ? loginViewModel.showTrailerList : null;
                updateLiveDataRegistration(4, showTrailerList);
                boolean show = safeUnbox(showTrailerList != null ? showTrailerList.getValue() : null);
                if (trailerListChanged != 0) {
                    dirty |= show ? 0x2000L : 0x1000L;
                }
                trailerListVisibility = show ? 0 : 8;
            } else {
                trailerListVisibility = 0;
            }
            long optionCoDriverChanged = dirty & 0x320L;
            if (optionCoDriverChanged != 0) {
                androidx.lifecycle.LiveData<Boolean> optionCoDriver = loginViewModel != null ? loginViewModel.optionCoDriver : null;
                updateLiveDataRegistration(5, optionCoDriver);
                boolean option = safeUnbox(optionCoDriver != null ? optionCoDriver.getValue() : null);
                if (optionCoDriverChanged != 0) {
                    dirty |= option ? 0x80000L : 0x40000L;
                }
                optionCoDriverVisibility = option ? 0 : 8;
            } else {
                optionCoDriverVisibility = 0;
            }
            long employeesLoadingChanged = dirty & 0x340L;
            if (employeesLoadingChanged != 0) {
                androidx.lifecycle.LiveData<Boolean> employeesLoading = loginViewModel != null ? loginViewModel.employeesLoading() : null;
                updateLiveDataRegistration(6, employeesLoading);
                boolean loading = safeUnbox(employeesLoading != null ? employeesLoading.getValue() : null);
                if (employeesLoadingChanged != 0) {
                    dirty |= loading ? 0x2000000L : 0x1000000L;
                }
                employeesLoadingVisibility = loading ? 0 : 8;
            } else {
                employeesLoadingVisibility = 0;
            }
            long employeeListChanged = dirty & 0x380L;
            if (employeeListChanged != 0) {
                androidx.lifecycle.LiveData<Boolean> showEmployeeList = loginViewModel != null ? loginViewModel.showEmployeeList : null;
                updateLiveDataRegistration(7, showEmployeeList);
                boolean show = safeUnbox(showEmployeeList != null ? showEmployeeList.getValue() : null);
                if (employeeListChanged != 0) {
                    dirty |= show ? 0x200800L : 0x100400L;
                }
                // The form is hidden while the employee list is shown, and the other way round
                formVisibility = show ? 8 : 0;
                // Example: showEmployeeList true gives formVisibility 8 and employeeListVisibility
                // 0, so formLayout is gone and spinnerLayout is shown.
                employeeListVisibility = show ? 0 : 8;
            } else {
                employeeListVisibility = 0;
                formVisibility = 0;
            }
        } else {
            // Placeholders only: every view mask below lies inside 0x3ff, so none of them can
            // match here.
            employeeListVisibility = 0;
            coDriverVisibility = 0;
            driverNumber = null;
            optionCoDriverVisibility = 0;
            vehiclesLoadingVisibility = 0;
            trailersLoadingVisibility = 0;
            trailerListVisibility = 0;
            employeesLoadingVisibility = 0;
            formVisibility = 0;
            vehicleListVisibility = 0;
        }
        // Listeners are attached only on a full rebind, not on each LiveData change. Passing null
        // for the before, on and after callbacks leaves inputListener as the only thing told about
        // edits.
        if ((dirty & 0x200L) != 0) {
            this.submitButton.setOnClickListener(this.clickListener);
            TextViewBindingAdapter.setTextWatcher(this.usernameField, null, null, null, this.inputListener);
        }
        // submitButton's visibility follows optionCoDriver, so the button shows only while that
        // value is true.
        if ((dirty & 0x320L) != 0) {
            this.submitButton.setVisibility(optionCoDriverVisibility);
        }
        // TextViewBindingAdapter.setText leaves the field alone when its text already matches,
        // which stops the write-back through inputListener from feeding the same value around
        // again.
        if ((dirty & 0x300L) != 0) {
            TextViewBindingAdapter.setText(this.usernameField, driverNumber);
        }
        // formLayout and spinnerLayout share 0x380 because both take their value from
        // showEmployeeList.
        if ((dirty & 0x380L) != 0) {
            this.formLayout.setVisibility(formVisibility);
            this.spinnerLayout.setVisibility(employeeListVisibility);
        }
        if ((dirty & 0x340L) != 0) {
            this.loadingBar.setVisibility(employeesLoadingVisibility);
        }
        // spinner2Layout follows coDriverEnabled, loadingBar2 follows trailersLoading,
        // spinner3Layout follows showTrailerList, loadingBar3 follows vehiclesLoading and
        // bottomLayout follows showVehicleList; each uses the same mask that computed its value.
        if ((dirty & 0x301L) != 0) {
            this.spinner2Layout.setVisibility(coDriverVisibility);
        }
        if ((dirty & 0x308L) != 0) {
            this.loadingBar2.setVisibility(trailersLoadingVisibility);
        }
        if ((dirty & 0x310L) != 0) {
            this.spinner3Layout.setVisibility(trailerListVisibility);
        }
        if ((dirty & 0x304L) != 0) {
            this.loadingBar3.setVisibility(vehiclesLoadingVisibility);
        }
        if ((dirty & 0x302L) != 0) {
            this.bottomLayout.setVisibility(vehicleListVisibility);
        }
    }

    /**
     * Any nonzero bit, including a full rebind, means executeBindings still has work to do.
     */
    @Override // x1.p_2
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    /**
     * 0x200 alone is enough to recompute every section, since every mask includes it, and to
     * reattach the listeners.
     */
    @Override // x1.p_2
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 512L;
        }
        requestRebind();
    }

    /**
     * The local field ids match the updateLiveDataRegistration calls in executeBindings, from 0
     * for coDriverEnabled to 7 for showEmployeeList. Each handler accepts only property id 0, sets
     * its bit and returns true; unknown ids return false.
     */
    @Override // x1.p_2
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                androidx.lifecycle.LiveData liveData = (androidx.lifecycle.LiveData) object;
                return onCoDriverEnabledChanged(fieldId);
            }
            case 1: {
                androidx.lifecycle.LiveData liveData = (androidx.lifecycle.LiveData) object;
                return onShowVehicleListChanged(fieldId);
            }
            case 2: {
                androidx.lifecycle.LiveData liveData = (androidx.lifecycle.LiveData) object;
                return onVehiclesLoadingChanged(fieldId);
            }
            case 3: {
                androidx.lifecycle.LiveData liveData = (androidx.lifecycle.LiveData) object;
                return onTrailersLoadingChanged(fieldId);
            }
            case 4: {
                androidx.lifecycle.LiveData liveData = (androidx.lifecycle.LiveData) object;
                return onShowTrailerListChanged(fieldId);
            }
            case 5: {
                androidx.lifecycle.LiveData liveData = (androidx.lifecycle.LiveData) object;
                return onOptionCoDriverChanged(fieldId);
            }
            case 6: {
                androidx.lifecycle.LiveData liveData = (androidx.lifecycle.LiveData) object;
                return onEmployeesLoadingChanged(fieldId);
            }
            case 7: {
                androidx.lifecycle.LiveData liveData = (androidx.lifecycle.LiveData) object;
                // Handled inline with the same rule as the helpers: property id 0 sets bit 0x80.
                if (fieldId != 0) {
                    return false;
                }
                synchronized (this) {
                    this.dirtyFlags |= 0x80L;
                }
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Marks 0x1, so the co-driver section and spinner2Layout are redone.
     */
    public final boolean onCoDriverEnabledChanged(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        return true;
    }

    /**
     * Marks 0x40, which redoes the employees section and loadingBar.
     */
    public final boolean onEmployeesLoadingChanged(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x40L;
        }
        return true;
    }

    /**
     * Marks 0x20, which redoes submitButton's visibility.
     */
    public final boolean onOptionCoDriverChanged(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x20L;
        }
        return true;
    }

    /**
     * Marks 0x10, which redoes spinner3Layout.
     */
    public final boolean onShowTrailerListChanged(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x10L;
        }
        return true;
    }

    /**
     * Marks 0x2, which redoes bottomLayout.
     */
    public final boolean onShowVehicleListChanged(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        return true;
    }

    /**
     * Marks 0x8, which redoes loadingBar2.
     */
    public final boolean onTrailersLoadingChanged(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 8L;
        }
        return true;
    }

    /**
     * Marks 0x4, which redoes loadingBar3.
     */
    public final boolean onVehiclesLoadingChanged(int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 4L;
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The fragments set the binding's fields themselves; no variable is bound by id.
        return false;
    }
}

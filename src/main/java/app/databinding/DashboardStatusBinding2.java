/*
 * Shows or hides the history icon on the dashboard status card from the view model's config
 * LiveData and the current activity setting. setViewModel and LiveData changes set bits in
 * dirtyFlags and schedule a rebind. executeBindings then takes a snapshot of those bits,
 * re-registers the config LiveData and sets the icon's visibility. Bit 1 marks a config change,
 * bit 2 a new view model and bit 4 a full invalidate.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LiveData;

import com.renravik.drivers.fragment.viewmodel.DashboardStatusViewModel;
import com.renravik.drivers.model.Config;
import com.renravik.drivers.util.AppSettings;
import com.mikepenz.iconics.view.IconicsImageView;

import nl.filogic.drivers.R;

public final class DashboardStatusBinding2 extends AbstractDashboardStatusBinding {
    /**
     * Assigns views found by id to slots 2 to 8 of the nine-slot array that mapViews returns.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long dirtyFlags;

    static {
        sViewsWithIds.put(R.id.start_time_description, 2);
        sViewsWithIds.put(R.id.duration_description, 3);
        sViewsWithIds.put(R.id.start_time, 4);
        sViewsWithIds.put(R.id.activity_icon, 5);
        sViewsWithIds.put(R.id.duration, 6);
        sViewsWithIds.put(R.id.activity_history_button, 7);
        sViewsWithIds.put(R.id.activity_name, 8);
    }

    @Override
    public final void executeBindings() {
        long j;
        // Copies and clears the flags under the lock, so a change arriving during this pass sets
        // fresh bits and triggers another pass instead of being lost.
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DashboardStatusViewModel dashboardStatusViewModel = this.viewModel;
        int i = 0;
        if ((j & 7) != 0) {
            Config config = null;
            LiveData liveData = dashboardStatusViewModel != null ? dashboardStatusViewModel.config() : null;
            // Registering again on every pass moves the observer to the new view model's LiveData
            // when the model is replaced, and drops it when the model is null.
            updateLiveDataRegistration(0, liveData);
            if (liveData != null) {
                config = (Config) liveData.getValue();
            }
            boolean dashboardEditIrresponsible = config != null ? config.dashboardEditIrresponsible() : false;
            if ((j & 7) != 0) {
                // Bits 8 to 64 only record the branch taken in the local copy; nothing later reads
                // them.
                j |= dashboardEditIrresponsible ? 64 : 32;
            }
            // The activity setting is read only when the config flag is true. The icon is VISIBLE
            // (0) only when the flag is set and the current activity code is 90; otherwise it is
            // INVISIBLE (4) and keeps its space. A null view model or null config counts as false.
            boolean showHistoryButton = dashboardEditIrresponsible && AppSettings.getCurrentActivity(getRoot().getContext()).getCode() == 90;
            if ((j & 7) != 0) {
                j |= showHistoryButton ? 16 : 8;
            }
            if (!showHistoryButton) {
                i = 4;
            }
        }
        if ((j & 7) != 0) {
            this.historyButtonIcon.setVisibility(i);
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
            this.dirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // Slot 0 is the config LiveData. Only change id 0 marks it dirty; any other slot or id is
        // ignored and returns false.
        if (i != 0) {
            return false;
        }
        LiveData liveData = (LiveData) obj;
        if (i2 != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public final void setViewModel(DashboardStatusViewModel dashboardStatusViewModel) {
        this.viewModel = dashboardStatusViewModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(14);
        requestRebind();
    }

    public DashboardStatusBinding2(Object obj, View view, IconicsImageView iconicsImageView, IconicsImageView iconicsImageView2, TextView textView, Chronometer chronometer, IconicsImageView iconicsImageView3, LinearLayout linearLayout, TextView textView2) {
        super(obj, view, iconicsImageView, iconicsImageView2, textView, chronometer, iconicsImageView3, linearLayout, textView2);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The fragments set the binding's fields themselves; no variable is bound by id.
        return false;
    }

    /** The views of this layout by slot, for DataBinderMapperImpl, which builds this binding from them. */
    public static Object[] mapViews(View root) {
        return mapBindings(null, root, 9, null, sViewsWithIds);
    }
}

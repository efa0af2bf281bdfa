/*
 * Binds the driving-assistant grid, whose six GridViewItem cells take their backgrounds from the
 * FmsField codes of the DapLedsMessage in the view model's dapLeds LiveData. The constructor maps
 * the inflated views, tags the root with this binding and calls invalidateAll, which schedules
 * executeBindings. A LiveData change reaches onFieldChange, which sets a dirty bit.
 * executeBindings then takes and clears the bits under the lock, reads the current message and
 * repaints all six cells. Apart from its initializer, every access to dirtyFlags is synchronized
 * on this binding.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import app.message.FmsField;
import app.message.DapLedsMessage;
import app.overlay.UiHelpers;
import com.renravik.drivers.fragment.viewmodel.DrivingAssistantViewModel;
import com.renravik.drivers.ui.GridViewItem;

import nl.filogic.drivers.R;

public final class DrivingAssistantBindingImpl extends DrivingAssistantBindingBase {

    /**
     * Maps the layout ids of views with no bound expression to their slots in the array built by
     * mapBindings: slots 7 to 12 are filled by id, while slots 0 to 6 hold the root and the six
     * cells.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.canbus_rpm, 7);
        sViewsWithIds.put(R.id.canbus_speed, 8);
        sViewsWithIds.put(R.id.canbus_power, 9);
        sViewsWithIds.put(R.id.canbus_accellerataion, 10);
        sViewsWithIds.put(R.id.canbus_eco, 11);
        sViewsWithIds.put(R.id.canbus_anticipate, 12);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with the value 4
     * alone. Value 1 marks a dapLeds change and value 4 a full rebind.
     */
    public long dirtyFlags = -1L;

    public DrivingAssistantBindingImpl(View view) {
        // 13 is the size of the views array, slots 0 to 12, covering the root, the six cells and
        // the six id-only views.
        this(view, mapBindings(null, view, 13, null, sViewsWithIds));
    }

    private DrivingAssistantBindingImpl(View view, Object[] views) {
        super(null, view, (GridViewItem) views[6], (GridViewItem) views[5], (GridViewItem) views[3], (GridViewItem) views[4], (GridViewItem) views[1], (GridViewItem) views[2]);
        this.firstGridItem.setTag(null);
        this.secondGridItem.setTag(null);
        this.thirdGridItem.setTag(null);
        this.fourthGridItem.setTag(null);
        this.fifthGridItem.setTag(null);
        ((LinearLayout) views[0]).setTag(null);
        this.sixthGridItem.setTag(null);
        // Tagging the root with this binding lets the library find the existing binding for this
        // view instead of creating another.
        view.setTag(R.id.dataBinding, this);
        // Runs last so the first rebind sees every field assigned; it schedules executeBindings
        // rather than running it here.
        invalidateAll();
    }

    /**
     * Takes the pending bits and clears them in one locked step, so a change that arrives during
     * binding sets fresh bits for the next pass instead of being lost. It then resolves the
     * dapLeds LiveData, registers it as local field 0 and hands each cell its FmsField code.
     */
    @Override // x1.p_2
    public final void executeBindings() {
        FmsField sixthItemCode;
        FmsField fifthItemCode;
        FmsField firstItemCode;
        FmsField fourthItemCode;
        FmsField secondItemCode;
        FmsField thirdItemCode;
        long dirty;
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        DrivingAssistantViewModel drivingAssistantViewModel = this.assistantViewModel;
        // Mask 7 covers bits 1, 2 and 4; after invalidateAll the value is 4, so 4 & 7 = 4 and the
        // whole chain runs.
        long changed = dirty & 7;
        if (changed != 0) {
            androidx.lifecycle.LiveData<DapLedsMessage> dapLeds = drivingAssistantViewModel != null ? drivingAssistantViewModel.getDapLeds() : null;
            // Registering on every pass moves the observer to whichever LiveData the current view
            // model returns, and drops it when that is null.
            updateLiveDataRegistration(0, dapLeds);
            DapLedsMessage leds = dapLeds != null ? dapLeds.getValue() : null;
            // The cells take the fields out of numeric order: first gets fms6, second fms5, third
            // fms3, fourth fms4, fifth fms1 and sixth fms2.
            if (leds != null) {
                FmsField fms4 = leds.fms4;
                firstItemCode = leds.fms6;
                fifthItemCode = leds.fms1;
                FmsField fms5 = leds.fms5;
                FmsField fms3 = leds.fms3;
                fourthItemCode = fms4;
                sixthItemCode = leds.fms2;
                secondItemCode = fms5;
                thirdItemCode = fms3;
            } else {
                sixthItemCode = null;
                fourthItemCode = null;
                fifthItemCode = null;
                firstItemCode = null;
                thirdItemCode = null;
                secondItemCode = null;
            }
        } else {
            sixthItemCode = null;
            fourthItemCode = null;
            fifthItemCode = null;
            firstItemCode = null;
            thirdItemCode = null;
            secondItemCode = null;
        }
        // Uses the same mask as above, so the six cells are always repainted together whenever any
        // tracked bit was set.
        if (changed != 0) {
            UiHelpers.setBackgroundForCode(this.firstGridItem, firstItemCode);
            UiHelpers.setBackgroundForCode(this.secondGridItem, secondItemCode);
            UiHelpers.setBackgroundForCode(this.thirdGridItem, thirdItemCode);
            UiHelpers.setBackgroundForCode(this.fourthGridItem, fourthItemCode);
            UiHelpers.setBackgroundForCode(this.fifthGridItem, fifthItemCode);
            UiHelpers.setBackgroundForCode(this.sixthGridItem, sixthItemCode);
        }
    }

    /**
     * Returns true while any dirty bit is set, whether it came from invalidateAll or from a
     * LiveData change not yet bound.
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
     * Marks a full rebind with the value 4 and asks the library to schedule executeBindings.
     */
    @Override // x1.p_2
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    /**
     * Only local field 0 (dapLeds) with property id 0 counts as a change: it sets bit 1 and
     * returns true. Every other combination returns false, so no rebind is marked.
     */
    @Override // x1.p_2
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        androidx.lifecycle.LiveData liveData = (androidx.lifecycle.LiveData) object;
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The fragments set the binding's fields themselves; no variable is bound by id.
        return false;
    }
}

/*
 * Saves five values from a BottomSheetBehavior (F, d, C, b, D) for saved instance state and
 * restores them from a Parcel. The order in writeToParcel must match the read order in the Parcel
 * constructor.
 */
package app.bottomsheet;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import runnable.dispatch.CreatorFactory;

public final class BottomSheetSavedState extends androidx.customview.view.AbsSavedState {

    public final int state;
    public final int peekHeight;
    public final boolean hideable;
    public final boolean fitToContents;
    public final boolean skipCollapsed;

    public BottomSheetSavedState(Parcel parcel, ClassLoader classLoader) {
        // The superclass constructor reads the super state that writeToParcel writes first, so the
        // five ints follow it in the same order.
        super(parcel, classLoader);
        this.state = parcel.readInt();
        this.peekHeight = parcel.readInt();
        // Booleans are stored as 1 or 0, and any value other than 1 reads back as false.
        this.hideable = parcel.readInt() == 1;
        this.fitToContents = parcel.readInt() == 1;
        this.skipCollapsed = parcel.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeParcelable(this.getSuperState(), flags);
        parcel.writeInt(this.state);
        parcel.writeInt(this.peekHeight);
        parcel.writeInt(this.hideable ? 1 : 0);
        parcel.writeInt(this.fitToContents ? 1 : 0);
        parcel.writeInt(this.skipCollapsed ? 1 : 0);
    }

    public static final Parcelable.Creator<BottomSheetSavedState> CREATOR =
        new CreatorFactory(9);

    public BottomSheetSavedState(AbsSavedState superState, BottomSheetBehavior behavior) {
        super(superState);
        // Copies the sheet's current values at save time; later changes to the sheet are not
        // reflected.
        this.state = behavior.F;
        this.peekHeight = behavior.d;
        this.hideable = behavior.C;
        this.fitToContents = behavior.b;
        this.skipCollapsed = behavior.D;
    }
}

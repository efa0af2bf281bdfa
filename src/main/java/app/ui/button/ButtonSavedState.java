/*
 * Saves and restores a button's checked flag by appending it as an int after the parent state in
 * the parcel.
 */
package app.ui.button;

import android.os.Parcel;
import android.os.Parcelable;

import runnable.dispatch.CreatorFactory;

import savedstate.SavedStateBase;

public final class ButtonSavedState extends SavedStateBase {
    public static final Parcelable.Creator<ButtonSavedState> CREATOR = new CreatorFactory(10);
    public boolean checked;

    public ButtonSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        if (classLoader == null) {
            ButtonSavedState.class.getClassLoader();
        }
        // Read after the parent constructor has consumed its part; only the value 1 restores true,
        // and any other int gives false.
        this.checked = parcel.readInt() == 1;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.writeParcelable(superState, i);
        // Must come after the parent state to mirror the read order in the parcel constructor.
        parcel.writeInt(this.checked ? 1 : 0);
    }

    public ButtonSavedState(Parcelable parcelable) {
        super(parcelable);
    }
}

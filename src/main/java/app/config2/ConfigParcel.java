/*
 * Writes fourteen grid, size, spacing, margin and switch values into an Android Parcel in a fixed
 * order. It exposes CREATOR, built from ParcelableConfig with argument 15, as this type's
 * Parcelable.Creator.
 */
package app.config2;

import android.os.Parcel;
import android.os.Parcelable;

import location.ParcelableConfig;

public final class ConfigParcel implements Parcelable {
    public int rowCount;
    public int columnCount;
    public int density;
    public int padding;
    public int spacing;
    public String text;
    public int width;
    public int height;
    public int flags;
    public int marginLeft;
    public int marginTop;
    public int marginRight;
    public int marginBottom;
    public boolean enabled;

    @Override
    public final void writeToParcel(final Parcel parcel, final int writeFlags) {
        // Parcel keeps no field names, so values must be read back in exactly this order.
        parcel.writeInt(this.rowCount);
        parcel.writeInt(this.columnCount);
        parcel.writeInt(this.density);
        parcel.writeInt(this.padding);
        parcel.writeInt(this.spacing);
        // The text must not be null, since toString() is called on it; a null text throws before
        // the later fields are written.
        parcel.writeString(this.text.toString());
        parcel.writeInt(this.width);
        parcel.writeInt(this.height);
        parcel.writeInt(this.flags);
        parcel.writeInt(this.marginLeft);
        parcel.writeInt(this.marginTop);
        parcel.writeInt(this.marginRight);
        parcel.writeInt(this.marginBottom);
        // The boolean is stored as an int: 1 for true, 0 for false.
        parcel.writeInt(this.enabled ? 1 : 0);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<ConfigParcel> CREATOR = new ParcelableConfig(15);}

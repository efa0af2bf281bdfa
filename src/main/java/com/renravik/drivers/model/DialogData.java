/*
 * Holds the texts of a dialog (tag, title, message and the two button labels) and lets them travel
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor work as a
 * pair. The first writes the five strings in a fixed order and the second reads them back in that
 * same order. CREATOR calls that constructor when the system rebuilds the object.
 */
package com.renravik.drivers.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DialogData implements Parcelable {

    private String message;
    private String negativeButton;
    private String positiveButton;
    private String tag;
    private String title;

    /**
     * The parameter order differs from the field declarations: callers pass tag first and
     * negativeButton last.
     */
    public DialogData(String tag, String title, String message, String positiveButton, String negativeButton) {
        this.tag = tag;
        this.title = title;
        this.message = message;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }

    /**
     * Reads in exactly the order writeToParcel writes; reordering either side swaps values, e.g.
     * title would receive the message text.
     */
    public DialogData(Parcel in) {
        tag = in.readString();
        title = in.readString();
        message = in.readString();
        positiveButton = in.readString();
        negativeButton = in.readString();
    }

    public static final Creator<DialogData> CREATOR = new Creator<DialogData>() {
        @Override
        public DialogData createFromParcel(Parcel in) {
            return new DialogData(in);
        }

        @Override
        public DialogData[] newArray(int size) {
            return new DialogData[size];
        }
    };

    public String getMessage() {
        return message;
    }

    public String getNegativeButton() {
        return negativeButton;
    }

    public String getPositiveButton() {
        return positiveButton;
    }

    public String getTag() {
        return tag;
    }

    public String getTitle() {
        return title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNegativeButton(String negativeButton) {
        this.negativeButton = negativeButton;
    }

    public void setPositiveButton(String positiveButton) {
        this.positiveButton = positiveButton;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        // Zero because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(positiveButton);
        dest.writeString(negativeButton);
    }
}

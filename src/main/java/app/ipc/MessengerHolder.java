/*
 * Holds a Messenger built from a binder token; parcelling, equality and hashing all go through
 * that messenger's binder, so two holders over the same binder compare equal.
 */
package app.ipc;

import android.os.IBinder;
import android.os.Messenger;
import android.os.Parcel;
import android.os.Parcelable;

// Makes a Messenger Parcelable
public final class MessengerHolder implements Parcelable {

    public final Messenger messenger;

    public MessengerHolder(IBinder token) {
        messenger = new Messenger(token);
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return false;
        }

        // A non-holder argument makes the cast throw, which is caught and reported as unequal.
        try {
            return messenger.getBinder().equals(((MessengerHolder)other).messenger.getBinder());
        } catch (ClassCastException exc) {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return messenger.getBinder().hashCode();
    }

    public static final Parcelable.Creator<MessengerHolder> CREATOR =
            new ParcelableFrame(0);

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the binder is written; flags are not used.
        dest.writeStrongBinder(messenger.getBinder());
    }
}

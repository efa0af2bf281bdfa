/*
 * Parcelable pair of timestamps, last sign-in and creation, that can be read from a JSON object
 * and written to a parcel as two long fields.
 */
package auth.session;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import creator.ParcelableConfig;
import parcel.ParcelableData;
import serialization.ParcelWriter;

public final class UserMetadata implements ParcelableData {
    public static final Parcelable.Creator<UserMetadata> CREATOR =new ParcelableConfig(21);

    public final long lastSignInTimestamp;
    public final long creationTimestamp;
    /**
     * Converts a JSONObject or null to a UserMetadata, depending on the argument
     * jsonObject.
     *
     * @param jsonObject the JSONObject to read the UserMetadata from or null.
     * @return a UserMetadata or null.
     */
    public static UserMetadata fromJson(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }

        // getLong throws JSONException when a key is absent or its value cannot be read as a long,
        // so a missing creationTimestamp makes the whole result null rather than a partial object.
        try {
            long lastSignInTimestamp = jsonObject.getLong("lastSignInTimestamp");
            long creationTimestamp = jsonObject.getLong("creationTimestamp");
            return new UserMetadata(lastSignInTimestamp, creationTimestamp);
        } catch (JSONException e) {
            return null;
        }
    }

    public UserMetadata(long lastSignInTimestamp, long creationTimestamp) {
        this.lastSignInTimestamp = lastSignInTimestamp;
        this.creationTimestamp = creationTimestamp;
    }
  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    int beginObjectHeader = ParcelWriter.beginObjectHeader(20293, out);
    // Each long is preceded by a field header for ids 1 and 2 and then written raw with writeLong.
    ParcelWriter.writeHeader(out, 1, 8);
    out.writeLong(this.lastSignInTimestamp);
    ParcelWriter.writeHeader(out, 2, 8);
    out.writeLong(this.creationTimestamp);
    ParcelWriter.finishObjectHeader(beginObjectHeader, out);
  }
}

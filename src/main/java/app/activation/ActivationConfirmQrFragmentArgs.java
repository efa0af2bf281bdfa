/*
 * Holds the four navigation arguments handed to the QR confirmation screen: two required strings,
 * token and companyName, and two required ints, companyId and appId. fromBundle is the way in: it
 * checks each key in turn and copies the value into the shared arguments map. The getters read
 * values back from that map by the same string keys. equals, hashCode and toString all go through
 * the getters, so they need an instance that fromBundle filled, since the int getters unbox
 * whatever the map holds.
 */
package app.activation;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.NavArgs;

import java.util.HashMap;

public final class ActivationConfirmQrFragmentArgs implements NavArgs {

    /**
     * Raw map keyed by argument name; values are String for token and companyName and boxed
     * Integer for companyId and appId, which the getters cast back.
     */
    public final HashMap arguments = new HashMap();

    @NonNull
    public static ActivationConfirmQrFragmentArgs fromBundle(@NonNull Bundle bundle) {
        ActivationConfirmQrFragmentArgs __result = new ActivationConfirmQrFragmentArgs();
        // Sets the class loader before any read so the bundle unparcels its contents with this
        // app's loader.
        bundle.setClassLoader(ActivationConfirmQrFragmentArgs.class.getClassLoader());
        // Keys are checked in a fixed order (token, companyName, companyId, appId) and the first
        // missing or null one throws, so a bundle lacking both token and appId reports only token.
        if (bundle.containsKey("token")) {
            String token;
            token = bundle.getString("token");
            if (token == null) {
                throw new IllegalArgumentException("Argument \"token\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("token", token);
        } else {
            throw new IllegalArgumentException("Required argument \"token\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("companyName")) {
            String companyName;
            companyName = bundle.getString("companyName");
            if (companyName == null) {
                throw new IllegalArgumentException("Argument \"companyName\" is marked as non-null but was passed a null value.");
            }
            __result.arguments.put("companyName", companyName);
        } else {
            throw new IllegalArgumentException("Required argument \"companyName\" is missing and does not have an android:defaultValue");
        }
        // Int arguments have no null check: getInt returns a primitive, and the presence check
        // alone decides whether the key is accepted.
        if (bundle.containsKey("companyId")) {
            int companyId;
            companyId = bundle.getInt("companyId");
            __result.arguments.put("companyId", companyId);
        } else {
            throw new IllegalArgumentException("Required argument \"companyId\" is missing and does not have an android:defaultValue");
        }
        if (bundle.containsKey("appId")) {
            int appId;
            appId = bundle.getInt("appId");
            __result.arguments.put("appId", appId);
        } else {
            throw new IllegalArgumentException("Required argument \"appId\" is missing and does not have an android:defaultValue");
        }
        return __result;
    }

    @SuppressWarnings("unchecked")
    public int getAppId() {
        // Casting the stored Integer to int unboxes it; this relies on fromBundle having put the
        // key.
        return (int) arguments.get("appId");
    }

    @SuppressWarnings("unchecked")
    public int getCompanyId() {
        return (int) arguments.get("companyId");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getCompanyName() {
        return (String) arguments.get("companyName");
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getToken() {
        return (String) arguments.get("token");
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        ActivationConfirmQrFragmentArgs that = (ActivationConfirmQrFragmentArgs) object;
        // Presence of each key is compared before its value, so two instances match only when both
        // hold the same keys with equal values.
        if (arguments.containsKey("token") != that.arguments.containsKey("token")) {
            return false;
        }
        if (getToken() != null ? !getToken().equals(that.getToken()) : that.getToken() != null) {
            return false;
        }
        if (arguments.containsKey("companyName") != that.arguments.containsKey("companyName")) {
            return false;
        }
        if (getCompanyName() != null ? !getCompanyName().equals(that.getCompanyName()) : that.getCompanyName() != null) {
            return false;
        }
        if (arguments.containsKey("companyId") != that.arguments.containsKey("companyId")) {
            return false;
        }
        if (getCompanyId() != that.getCompanyId()) {
            return false;
        }
        if (arguments.containsKey("appId") != that.arguments.containsKey("appId")) {
            return false;
        }
        if (getAppId() != that.getAppId()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Standard 31-multiplier fold over the same fields in the same order as equals, so equal
        // instances get equal hashes.
        result = 31 * result + (getToken() != null ? getToken().hashCode() : 0);
        result = 31 * result + (getCompanyName() != null ? getCompanyName().hashCode() : 0);
        result = 31 * result + getCompanyId();
        result = 31 * result + getAppId();
        return result;
    }

    @Override
    public String toString() {
        return "ActivationConfirmQrFragmentArgs{" +
                "token=" + getToken() +
                ", companyName=" + getCompanyName() +
                ", companyId=" + getCompanyId() +
                ", appId=" + getAppId() +
                "}";
    }
}

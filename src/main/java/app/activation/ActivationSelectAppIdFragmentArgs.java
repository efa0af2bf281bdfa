/*
 * Typed view of the navigation arguments for the app-id selection screen. fromBundle reads a
 * required non-null "token" string and a required "companyId" int into a map, and the getters cast
 * them back. equals, hashCode and toString are built from those two values.
 */
package app.activation;

import android.os.Bundle;

import java.util.HashMap;

public final class ActivationSelectAppIdFragmentArgs implements androidx.navigation.NavArgs {
    /**
     * Keys are "token" (String) and "companyId" (Integer). Only fromBundle fills them, and
     * getCompanyId unboxes its value, so it throws NullPointerException on an empty map; hashCode
     * and toString call it too.
     */
    public final HashMap args = new HashMap();

    public static ActivationSelectAppIdFragmentArgs fromBundle(Bundle bundle) {
        ActivationSelectAppIdFragmentArgs activationSelectAppIdFragmentArgs = new ActivationSelectAppIdFragmentArgs();
        // Sets the loader the bundle uses when it unparcels its values, before any key is read.
        bundle.setClassLoader(ActivationSelectAppIdFragmentArgs.class.getClassLoader());
        // The checks run in order: token present, token non-null, then companyId present. Example:
        // a bundle with token "abc" and no companyId gets past the first two checks and throws the
        // companyId error.
        if (!bundle.containsKey("token")) {
            throw new IllegalArgumentException("Required argument \"token\" is missing and does not have an android:defaultValue");
        }
        String string = bundle.getString("token");
        if (string != null) {
            activationSelectAppIdFragmentArgs.args.put("token", string);
            if (!bundle.containsKey("companyId")) {
                throw new IllegalArgumentException("Required argument \"companyId\" is missing and does not have an android:defaultValue");
            }
            // Presence is checked first because getInt returns 0 for a missing key, which would
            // hide an absent argument.
            activationSelectAppIdFragmentArgs.args.put("companyId", Integer.valueOf(bundle.getInt("companyId")));
            return activationSelectAppIdFragmentArgs;
        }
        throw new IllegalArgumentException("Argument \"token\" is marked as non-null but was passed a null value.");
    }

    public final int getCompanyId() {
        return ((Integer) this.args.get("companyId")).intValue();
    }

    public final String getToken() {
        return (String) this.args.get("token");
    }

    @Override
    public final int hashCode() {
        // Example: a null token and companyId 5 give (0 + 31) * 31 + 5 = 966. Equal args give
        // equal hashes, because equals compares the same two values.
        return getCompanyId() + (((getToken() != null ? getToken().hashCode() : 0) + 31) * 31);
    }

    @Override
    public final String toString() {
        return "ActivationSelectAppIdFragmentArgs{token=" + getToken() + ", companyId=" + getCompanyId() + "}";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ActivationSelectAppIdFragmentArgs.class != obj.getClass()) {
            return false;
        }
        ActivationSelectAppIdFragmentArgs activationSelectAppIdFragmentArgs = (ActivationSelectAppIdFragmentArgs) obj;
        // Presence of each key is compared before its value. Two instances built by fromBundle
        // always have both keys, so in practice only the values decide.
        if (this.args.containsKey("token") != activationSelectAppIdFragmentArgs.args.containsKey("token")) {
            return false;
        }
        if (getToken() != null ? !getToken().equals(activationSelectAppIdFragmentArgs.getToken()) : activationSelectAppIdFragmentArgs.getToken() != null) {
            return false;
        }
        if (this.args.containsKey("companyId") != activationSelectAppIdFragmentArgs.args.containsKey("companyId") || getCompanyId() != activationSelectAppIdFragmentArgs.getCompanyId()) {
            return false;
        }
        return true;
    }
}

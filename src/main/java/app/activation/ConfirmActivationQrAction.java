/*
 * Navigation directions for confirmActivationQrAction carrying the QR token, company name, company
 * id and app id. The constructor puts all four into a map and rejects null strings. getArguments
 * copies the map into a Bundle with typed puts. equals and hashCode cover all four values, and
 * hashCode also mixes in a fixed constant.
 */
package app.activation;

import android.os.Bundle;

import java.util.HashMap;

import nl.filogic.drivers.R;

public final class ConfirmActivationQrAction implements androidx.navigation.NavDirections {
    /**
     * Keys "token" and "companyName" hold Strings, and "companyId" and "appId" hold Integers. The
     * constructor fills all four, and the getters cast and unbox them.
     */
    public final HashMap args;

    public ConfirmActivationQrAction(String token, String companyName, int companyId, int appId) {
        HashMap hashMap = new HashMap();
        this.args = hashMap;
        // Each check runs before its put. A null token throws before companyName is examined.
        if (token == null) {
            throw new IllegalArgumentException("Argument \"token\" is marked as non-null but was passed a null value.");
        }
        hashMap.put("token", token);
        if (companyName == null) {
            throw new IllegalArgumentException("Argument \"companyName\" is marked as non-null but was passed a null value.");
        }
        hashMap.put("companyName", companyName);
        hashMap.put("companyId", Integer.valueOf(companyId));
        hashMap.put("appId", Integer.valueOf(appId));
    }

    // Navigation arguments of the action.
    @Override
    public final Bundle getArguments() {
        Bundle bundle = new Bundle();
        HashMap hashMap = this.args;
        // Each key is copied with the Bundle type its value has: putString for the two strings and
        // putInt for the two ids. The receiving screen must read them with those same types.
        if (hashMap.containsKey("token")) {
            bundle.putString("token", (String) hashMap.get("token"));
        }
        if (hashMap.containsKey("companyName")) {
            bundle.putString("companyName", (String) hashMap.get("companyName"));
        }
        if (hashMap.containsKey("companyId")) {
            bundle.putInt("companyId", ((Integer) hashMap.get("companyId")).intValue());
        }
        if (hashMap.containsKey("appId")) {
            bundle.putInt("appId", ((Integer) hashMap.get("appId")).intValue());
        }
        return bundle;
    }

    // Navigation action id.
    @Override
    public final int getActionId() {
        return R.id.confirmActivationQrAction;
    }

    public final int getAppId() {
        return ((Integer) this.args.get("appId")).intValue();
    }

    public final int getCompanyId() {
        return ((Integer) this.args.get("companyId")).intValue();
    }

    public final String getCompanyName() {
        return (String) this.args.get("companyName");
    }

    public final String getToken() {
        return (String) this.args.get("token");
    }

    @Override
    public final int hashCode() {
        // Example: token "a" (hash 97), companyName "b" (98), companyId 1 and appId 2 give ((128 *
        // 31 + 98) * 31) + 1 = 126047 here.
        int hashCode = (((((getToken() != null ? getToken().hashCode() : 0) + 31) * 31) + (getCompanyName() != null ? getCompanyName().hashCode() : 0)) * 31) + getCompanyId();
        // Continuing the example: (126047 * 31 + 2) * 31 = 121131229, and adding the constant
        // gives 2252427806, which wraps in int arithmetic to -2042539490. The constant is the same
        // number toString prints as actionId.
        return ((hashCode * 31) + getAppId()) * 31 + 2131296577;
    }

    @Override
    public final String toString() {
        return "ConfirmActivationQrAction(actionId=2131296577){token=" + getToken() + ", companyName=" + getCompanyName() + ", companyId=" + getCompanyId() + ", appId=" + getAppId() + "}";
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || ConfirmActivationQrAction.class != obj.getClass()) {
            return false;
        }
        ConfirmActivationQrAction confirmActivationQrAction = (ConfirmActivationQrAction) obj;
        // The keys are checked in the order token, companyName, companyId, appId, and the method
        // returns false at the first difference. The string comparisons also accept two nulls as
        // equal.
        if (this.args.containsKey("token") != confirmActivationQrAction.args.containsKey("token")) {
            return false;
        }
        if (getToken() != null ? !getToken().equals(confirmActivationQrAction.getToken()) : confirmActivationQrAction.getToken() != null) {
            return false;
        }
        if (this.args.containsKey("companyName") != confirmActivationQrAction.args.containsKey("companyName")) {
            return false;
        }
        if (getCompanyName() != null ? !getCompanyName().equals(confirmActivationQrAction.getCompanyName()) : confirmActivationQrAction.getCompanyName() != null) {
            return false;
        }
        if (this.args.containsKey("companyId") != confirmActivationQrAction.args.containsKey("companyId") || getCompanyId() != confirmActivationQrAction.getCompanyId() || this.args.containsKey("appId") != confirmActivationQrAction.args.containsKey("appId") || getAppId() != confirmActivationQrAction.getAppId()) {
            return false;
        }
        return true;
    }
}

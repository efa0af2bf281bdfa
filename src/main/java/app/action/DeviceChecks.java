/*
 * Two stateless static heuristics over build properties and the file system, each answering true
 * on the first sign found; every call reads the device afresh.
 */
package app.action;

import android.os.Build;

import java.io.File;

/** What DEVICE_INFO reports about the device itself: whether it is rooted or an emulator. */
public final class DeviceChecks {
    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/su", "/system/bin/.ext/.su",
            "/system/usr/we-need-root/su-backup", "/system/xbin/mu", "/data/local/su", "/data/local/bin/su",
            "/data/local/xbin/su", "/system/app/Superuser.apk"
    };

    private DeviceChecks() {
    }

    /** A build signed with test keys, or an su binary (or Superuser app) on one of the usual paths. */
    public static boolean isRooted() {
        String tags = Build.TAGS;
        // Build.TAGS can be null, hence the check before contains.
        if (tags != null && tags.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            // Only existence is tested; the first path found ends the loop, and a device with none
            // of them falls through to false.
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /** The build properties that the Android emulators (and Genymotion) report. */
    public static boolean isEmulator() {
        // String.valueOf turns a null field into "null", which matches none of the tests below, so
        // no test can throw.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        String model = String.valueOf(Build.MODEL);
        String product = String.valueOf(Build.PRODUCT);
        // A generic brand alone is not enough: BRAND and DEVICE must both start with "generic";
        // HARDWARE is compared constant-first, so a null value is just false.
        return fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || fingerprint.contains("emulator")
                || model.contains("google_sdk") || model.contains("Emulator") || model.contains("Android SDK built for")
                || String.valueOf(Build.MANUFACTURER).contains("Genymotion")
                || (String.valueOf(Build.BRAND).startsWith("generic") && String.valueOf(Build.DEVICE).startsWith("generic"))
                || product.contains("sdk") || product.contains("emulator") || product.contains("simulator")
                || "goldfish".equals(Build.HARDWARE) || "ranchu".equals(Build.HARDWARE);
    }
}

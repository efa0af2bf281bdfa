/*
 * Static helper with a single job: read the device's Settings.Secure ANDROID_ID, put it on the
 * clipboard as plain text and show it in a long toast.
 */
package app.options;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.provider.Settings;
import android.widget.Toast;

/**
 * Debug activation aid (long press on the debug screen's logo, or OK on "no test device"): reads
 * the device's Android id, the key under which test devices are registered, copies it to the
 * clipboard and shows it.
 */
public final class OptionsReader {

    /**
     * Private, because the class only holds the static read method.
     */
    private OptionsReader() {
    }

    public static void read(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("android id", androidId));
        // Toast.makeText needs a thread with a Looper, so read must run on one, such as the main
        // thread.
        Toast.makeText(context, "Android id: " + androidId, Toast.LENGTH_LONG).show();
    }
}

/*
 * Static one-call wrappers around platform APIs: permission checks, system services, keystore spec
 * setup, exact alarms, media URIs and StaticLayout builder setters. Each passes its arguments
 * straight through with no checks or state, and the builder wrappers return what the platform
 * builder returns or nothing.
 */
package android.support.v4.media;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.MediaDescription;
import android.net.Uri;
import android.os.UserManager;
import android.security.keystore.KeyGenParameterSpec;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;

public abstract class c_2 {
    public static int B(Context context) {
        // Returns the platform's granted or denied code rather than a boolean; a and B differ only
        // in the permission name.
        return context.checkSelfPermission("android.permission.ACCESS_MEDIA_LOCATION");
    }

    public static Object D(Context context) {
        return context.getSystemService(NotificationManager.class);
    }

    public static int a(Context context) {
        return context.checkSelfPermission("android.permission.UPDATE_DEVICE_STATS");
    }

    public static KeyGenParameterSpec.Builder f(KeyGenParameterSpec.Builder builder) {
        // Sets a 256-bit key size and returns the same builder for chaining.
        return builder.setKeySize(256);
    }

    public static KeyGenParameterSpec.Builder h(String str) {
        // Creates a spec builder for the given alias, with 3 passed as the purposes argument.
        return new KeyGenParameterSpec.Builder(str, 3);
    }

    public static Object m(Context context) {
        return context.getSystemService(UserManager.class);
    }

    public static void n() {
    }

    public static void o(AlarmManager mgr, long triggerAtMillis, PendingIntent pendingIntent) {
        // Alarm type 0 is passed, and the alarm is allowed to fire while the device is idle.
        mgr.setExactAndAllowWhileIdle(0, triggerAtMillis, pendingIntent);
    }

    public static void p(MediaDescription.Builder builder, Uri uri) {
        builder.setMediaUri(uri);
    }

    public static void r(StaticLayout.Builder builder, float spacingAdd, float spacingMult) {
        builder.setLineSpacing(spacingAdd, spacingMult);
    }

    public static void s(StaticLayout.Builder builder, int hyphenationFrequency) {
        builder.setHyphenationFrequency(hyphenationFrequency);
    }

    public static void t(StaticLayout.Builder builder, Layout.Alignment alignment) {
        builder.setAlignment(alignment);
    }

    public static void u(StaticLayout.Builder builder, TextUtils.TruncateAt ellipsize) {
        builder.setEllipsize(ellipsize);
    }

    public static void v(StaticLayout.Builder builder, boolean includePad) {
        builder.setIncludePad(includePad);
    }
}

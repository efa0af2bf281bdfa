/*
 * Stateless static helpers; the only shared state is two immutable Joda formatters, which are
 * thread-safe, so any thread may format dates at the same time.
 */
package app.bootstrap;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;
import com.renravik.drivers.dorretro.service.DorretroService;

import app.remotedownload.RemoteDownloadService;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

/**
 * The app-wide helpers that the screens and services reach statically: starting the remote
 * download service for a dongle, the scan app's package, menu icons and the chat's date texts.
 */
public final class AppComponents {

    /** The package of the scan app that photo questions hand pictures to. */
    public static final String SCAN_APP_PACKAGE = "com.renravik.scan";

    /** The chat's shared formats: the full date and the time of day. */
    private static final DateTimeFormatter FULL_DATE = DateTimeFormat.fullDate();
    /**
     * A 24-hour clock with a two-digit hour and minute: 9:05 pm prints as "21:05".
     */
    private static final DateTimeFormatter HOUR_MINUTE = DateTimeFormat.forPattern("HH:mm");

    private AppComponents() {
    }

    /** Starts (or points) the Dorretro remote download service at the dongle with this Bluetooth address. */
    public static void startDorretroService(Context context, String bluetoothAddress) {
        // An explicit intent for DorretroService carries the address as the EXTRA_DEVICE_ADDRESS
        // extra; if the service already runs, Android hands it the new intent instead of starting
        // a second one.
        Intent intent = new Intent(context, DorretroService.class);
        intent.putExtra(RemoteDownloadService.EXTRA_DEVICE_ADDRESS, bluetoothAddress);
        context.startService(intent);
    }

    /** The installed scan app's package info, or null when the scan app is not installed. */
    public static PackageInfo getScanAppPackageInfo(Context context) {
        try {
            // Flags 0 asks for basic info only; an absent package throws NameNotFoundException,
            // which is turned into null.
            return context.getPackageManager().getPackageInfo(SCAN_APP_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static PackageInfo getScanPackageInfo(Context context) {
        return getScanAppPackageInfo(context);
    }

    /** A menu-sized (24dp) drawable of an icon font glyph. */
    public static Drawable getIconDrawable(Context context, IIcon icon) {
        IconicsDrawable drawable = new IconicsDrawable(context, icon);
        // 24 dp in pixels, rounded: density 1.5 gives 36 px, and density 2.0 gives 48.
        int size = Math.round(24 * context.getResources().getDisplayMetrics().density);
        drawable.setSizeXPx(size);
        drawable.setSizeYPx(size);
        return drawable;
    }

    /** A moment as the chat shows it: the full date and the time, in the device's zone. */
    public static String formatDateRange(DateTime dateTime) {
        // A null moment gives an empty text instead of throwing.
        if (dateTime == null) {
            return "";
        }
        // Converted to the device's zone before printing, so an instant of 23:30 UTC shows on a
        // UTC+2 device as the next day at 01:30.
        DateTime local = dateTime.toDateTime(org.joda.time.DateTimeZone.getDefault());
        return FULL_DATE.print(local) + " " + HOUR_MINUTE.print(local);
    }
}

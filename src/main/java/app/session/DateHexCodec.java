package app.session;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import oj.k_2;

import zk.b_2;
import zk.h_2;

public abstract class DateHexCodec {
    public static final b_2 epoch = new b_2(2000, 1, 1, h_2.b);

    /**
     * Encodes a date as seconds since the 2000 epoch in upper-case hex, passed through k_2.A0 with
     * 8.
     */
    public static String toHexSecondsSince2000(b_2 dateTime) {
        // Seconds since 2000-01-01 as upper-case hex, limited to 8 characters
        int secondsSinceYear2000 = (int) TimeUnit.MILLISECONDS.toSeconds(dateTime.a - epoch.a);
        // For example, 86400 seconds becomes "15180"; %02x only pads to two digits.
        String hexBytes = String.format("%02x", secondsSinceYear2000);
        return k_2.A0(hexBytes.toUpperCase(Locale.ROOT), 8);
    }
}

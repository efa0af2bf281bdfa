/*
 * Converts a DateTime to a fixed-width hex timestamp relative to the UTC epoch defined here.
 */
package app.session;

import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.text.StringsKt;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

public abstract class DateHexCodec {
    public static final DateTime epoch = new DateTime(2000, 1, 1, 0, 0, DateTimeZone.UTC);

    public static String toHexSecondsSince2000(DateTime dateTime) {
        // Seconds since 2000-01-01 as upper-case hex, limited to 8 characters
        int secondsSinceYear2000 = (int) TimeUnit.MILLISECONDS.toSeconds(dateTime.getMillis() - epoch.getMillis());
        // For example, 60 seconds after the epoch formats as 3c and pads to 0000003C; dates before
        // the epoch give negative counts, printed as eight two's-complement digits.
        String hexBytes = String.format("%02x", secondsSinceYear2000);
        return StringsKt.padStart(hexBytes.toUpperCase(Locale.ROOT), 8, '0');
    }
}

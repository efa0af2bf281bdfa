/*
 * Checks, against the default shared preferences of a Robolectric D2TApplication, that each getter
 * reads what its setter wrote. AppPreferences and DeviceSession are used interchangeably here, so
 * a value set through one must be seen through the other. Some tests write a raw key or read one
 * back to pin down the stored format. State carries between tests only if Robolectric keeps it, so
 * every test starts from its own defaults.
 */
package com.renravik.drivers.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.preference.PreferenceManager;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The session values' rules: defaults, derived values and what a setter stores for its getter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = D2TApplication.class)
public class AppPreferencesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void applicationFillsTheSharedState() {
        // The test requires the application to register itself both as AppSettings' instance and
        // as D2TBaseApplication's.
        assertSame(context, AppSettings.getInstance());
        assertSame(context.getApplicationContext(), AppSettings.appContext);
        assertSame(AppSettings.getInstance(), D2TBaseApplication.getInstance());
    }

    @Test
    public void mobileIdNumberAddsTheBaseAndReadsAMissingIdAsZero() {
        // With no id stored the number is the base alone; after "123" it is 60000000 + 123 =
        // 60000123.
        assertEquals(60000000, AppPreferences.getMobileIdNumber(context));
        AppPreferences.setMobileId(context, "123");
        assertEquals(60000123, DeviceSession.getMobileIdNumber(context));
        // getDeviceSession must give the stored mobile id text itself.
        assertEquals("123", AppPreferences.getDeviceSession(context));
    }

    @Test
    public void mobileIdStoredAsIntStillReadsAsText() {
        // Bypasses the setter and stores an int; commit writes synchronously, so the read sees it.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("PREF_MOBILE_ID", 42).commit();
        assertEquals("42", AppPreferences.getMobileId(context));
    }

    @Test
    public void activationTypeOtherThanCompanyOrCharterReadsAsZero() {
        // 2 must be kept and read back through getLoginMode; 7 and null must both read as 0.
        AppPreferences.setActivationType(context, 2);
        assertEquals(2, AppPreferences.getLoginMode(context));
        AppPreferences.setActivationType(context, 7);
        assertEquals(0, AppPreferences.getActivationType(context));
        AppPreferences.setActivationType(context, null);
        assertEquals(0, DeviceSession.getActivationType(context));
    }

    @Test
    public void shiftStartIsStoredAsUtcTextAndClearedByNull() {
        DateTime start = new DateTime(2026, 3, 4, 5, 6, 7, 89, DateTimeZone.forOffsetHours(2));
        AppPreferences.setShiftStartTime(context, start);
        // 05:06:07.089 at UTC+2 is 03:06:07.089 UTC, stored with a colon before the milliseconds;
        // reading back need only give the same instant.
        assertEquals("2026-03-04 03:06:07:089",
                PreferenceManager.getDefaultSharedPreferences(context).getString("PREF_SHIFT_START_TIME", null));
        assertEquals(start.getMillis(), AppPreferences.getShiftStartTime(context).getMillis());
        AppPreferences.setShiftStartTime(context, null);
        assertNull(AppPreferences.getShiftStartTime(context));
    }

    @Test
    public void startTimeWithoutStoredValueIsNow() {
        // Only a lower bound is checked, so the clock moving on cannot fail the test.
        long before = System.currentTimeMillis();
        assertTrue(AppPreferences.getStartTime(context).getMillis() >= before);
    }

    @Test
    public void standardLayoutOnlyWithoutCharterOrHiddenActivityLayout() {
        assertTrue(AppPreferences.isStandardLayout(context));
        AppPreferences.setCharterLayout(context, true);
        assertEquals(false, AppPreferences.isStandardLayout(context));
    }

    @Test
    public void customFiltersCollectInOneJsonObject() {
        AppPreferences.setCustomFilter(context, 3, true);
        AppPreferences.setCustomFilter(context, 5, false);
        // The expected text pins the key order: each filter id is added to one object rather than
        // replacing it.
        assertEquals("{\"3\":true,\"5\":false}",
                PreferenceManager.getDefaultSharedPreferences(context).getString("pref_custom_filters", null));
    }

    /** The server's client sets the session; a charter client keeps the activation code as mobile id; null clears it. */
    @Test
    public void clientFromTheServerSetsOrClearsTheSession() {
        // The test expects the first field, ACT-1, as activation code and the third, 17, as mobile
        // id; the client id then reads as 1.
        AppPreferences.updateClient(context, com.renravik.drivers.model.Client.create("CUSTOMERINFO:ACT-1,Transport BV,17,30"));
        assertEquals("ACT-1", AppPreferences.getActivationCode(context));
        assertEquals("17", AppPreferences.getMobileId(context));
        assertEquals(1, AppPreferences.getClientId(context));

        AppPreferences.setClient(context, null);
        assertNull(AppPreferences.getActivationCode(context));
        assertEquals(0, AppPreferences.getClientId(context));
    }
}

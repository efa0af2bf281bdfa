/*
 * Runs under D2TApplication so that AppSettings has its static state, and checks two parts of it:
 * sending an activity code, which becomes current and outlives a cache reset through the
 * preferences, and a Config whose activities are looked up by number.
 */
package com.renravik.drivers.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.renravik.drivers.model.Code;
import com.renravik.drivers.model.Config;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Application's configuration and the driver's activity code, which every screen reads. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = D2TApplication.class)
public class AppSettingsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void aStartedActivityIsCurrentStoredAndNotStartedTwice() {
        Code drive = Code.activityDrive(context);
        // The first send returns true; the same code sent again returns false, because it is
        // already current.
        assertTrue(AppSettings.sendCode(context, drive, new DateTime()));
        assertEquals(Code.CODE_DRIVE, AppSettings.getCurrentCode(context).getCode());
        assertFalse(AppSettings.sendCode(context, drive, new DateTime()));
        // The cache is dropped; the stored code is read back from the preferences.
        AppSettings.resetSettings(context);
        assertEquals(Code.CODE_DRIVE, AppSettings.getCurrentActivity(context).getCode());
    }

    @Test
    public void theConfiguredActivitiesAreFoundByTheirCode() {
        // Parsed with AppSettings' own Gson; the code, given as the text "23", must be found by
        // the int 23.
        Config config = AppSettings.gson.fromJson(
                "{\"activities\":[{\"code\":\"23\",\"description\":\"Pauze\",\"icon\":\"{faw-coffee}\"}]}", Config.class);
        AppSettings.setConfig(config);
        assertSame(config, AppSettings.settings);
        assertEquals("Pauze", AppSettings.findCode(23).getDescription());
        // A number missing from the configured activities gives null.
        assertNull(AppSettings.findActivity(99));
    }
}

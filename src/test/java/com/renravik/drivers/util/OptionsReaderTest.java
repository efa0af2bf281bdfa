package com.renravik.drivers.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renravik.drivers.enums.DiffType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings' option groups: a missing group, key or JSON null gives the fallback. */
@RunWith(RobolectricTestRunner.class)
public class OptionsReaderTest {

    @Test
    public void missingGroupKeyOrNullGiveTheFallback() {
        JsonObject login = JsonParser.parseString("{\"vehicleList\":true,\"driverNumberInput\":{\"length\":6},\"boundToVehicle\":null}").getAsJsonObject();
        assertEquals(true, OptionsReader.isFlagSet(login));
        assertEquals(false, OptionsReader.isFlagSet(null));
        assertNull(OptionsReader.getBooleanOrNull("boundToVehicle", login));
        assertEquals(6, OptionsReader.getInt(OptionsReader.getOptions(login, "driverNumberInput"), "length", 0));
        assertEquals(300, OptionsReader.getInt(OptionsReader.getOptions(login, "soldaRaDataConfig"), "secondsBeforeCountedAsStop", 300));
    }

    @Test
    public void diffTypeReadsNumberOrNameAndFallsBackToJsonInTable() {
        assertEquals(DiffType.BLOB_AND_QUEUE_TRIGGER, DiffType.fromValue("4"));
        assertEquals(DiffType.BLOB_AND_TABLE_TRIGGER, DiffType.parse("blob_and_table_trigger"));
        assertEquals(DiffType.JSON_IN_TABLE, DiffType.parse("9"));
    }

    /** An alarm fires its action at the Scheduler receiver after the delay; the same pair finds it to cancel. */
    @Test
    public void alarmGoesToTheSchedulerAfterTheDelay() {
        Context context = RuntimeEnvironment.getApplication();
        PendingIntent pi = OptionsReader.createPendingIntent(3000, context, "nl.filogic.drivers.ACTION_STANDPLAATS_TIME_CHECK");
        OptionsReader.scheduleAlarm(context, pi, 300000L);

        ShadowAlarmManager alarms = Shadows.shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertNotNull(alarm);
        assertEquals(SystemClock.elapsedRealtime() + 300000L, alarm.getTriggerAtMs());
        Intent fired = Shadows.shadowOf(alarm.operation).getSavedIntent();
        assertEquals("nl.filogic.drivers.ACTION_STANDPLAATS_TIME_CHECK", fired.getAction());
        assertEquals("com.renravik.drivers.service.Scheduler", fired.getComponent().getClassName());
        assertEquals(pi, OptionsReader.buildPendingIntent(3000, context, "nl.filogic.drivers.ACTION_STANDPLAATS_TIME_CHECK"));
    }
}

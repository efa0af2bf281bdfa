/*
 * Covers the AGR MB number preference end to end. The day code screen opens the admin settings,
 * and a valid number is stored through the preference's change listener. That number then heads
 * the weight receipt printed from the AGR monitor, while a malformed number is refused with a
 * dialog. setUp reuses AgrMonitorWeightTest's resting trailer, which resets AgrService's static
 * devices and session; the monitor and receipt read that shared state. The weight dialogs are
 * driven with AgrMonitorWeightTest's helpers, and the printed text is read back from
 * SerialPortUtil's last output.
 */
package com.renravik.drivers.agr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.preference.EditTextPreference;

import com.google.gson.Gson;
import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.model.Config;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.GlobalHelper;


import nl.filogic.drivers.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import serial.SerialPortUtil;

/** AGR admin settings, behind the day code: the MB number. */
@RunWith(RobolectricTestRunner.class)
public class AgrAdminPrefTest {
    /**
     * The trailer that restingTrailer put in AgrService.devices; the last assertion reads the
     * weight the monitor stored on it.
     */
    private SensorDevice trailer;

    @Before
    public void setUp() {
        trailer = AgrMonitorWeightTest.restingTrailer();
    }

    /** The MB number set in the admin settings (behind the day code) is the AGR number on the weight receipt. */
    @Test
    public void adminMbNumberIsPrintedOnTheWeightReceipt() {
        // Both flags come from the app config. With agrPrinter set, confirming the weight offers a
        // print, which the second confirm below accepts.
        AppSettings.setConfig(new Gson().fromJson("{\"agr\":true,\"agrPrinter\":true}", Config.class));
        // The activity extra tells the day code screen which screen to open once the code is
        // accepted.
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), AgrDevicesDayCodeActivity.class).putExtra("activity", "ACTIVITY_ADMIN_PREFS");
        AgrDevicesDayCodeActivity dayCode = Robolectric.buildActivity(AgrDevicesDayCodeActivity.class, ask).setup().get();
        // buildDatePinCode gives the code for the current date, so the confirm click starts the
        // admin settings instead of refusing.
        dayCode.codeInput.setText(GlobalHelper.buildDatePinCode());
        dayCode.confirmButton.performClick();
        Intent admin = shadowOf(dayCode).getNextStartedActivity();
        AgrAdminPrefActivity prefs = Robolectric.buildActivity(AgrAdminPrefActivity.class, admin).setup().get();
        // The settings fragment sits under android.R.id.content, and findPreference by key gives
        // the MB number field.
        EditTextPreference mbNumber = ((AgrAdminPrefActivity.AdminPrefKeys) prefs.getSupportFragmentManager()
                .findFragmentById(android.R.id.content)).findPreference("PREF_AGR_MB_NUMBER");
        // as the preference's edit dialog does: the change is checked, then stored
        if (mbNumber.callChangeListener("0123456")) {
            mbNumber.setText("0123456");
        }

        AgrMonitorActivity monitor = Robolectric.buildActivity(AgrMonitorActivity.class).setup().get();
        AgrMonitorWeightTest.press(monitor, 1);
        ((EditText) AgrMonitorWeightTest.latest().findViewById(R.id.etxt_empty_weight)).setText("12000");
        ((EditText) AgrMonitorWeightTest.latest().findViewById(R.id.etxt_weight)).setText("30000");
        AgrMonitorWeightTest.confirm();
        AgrMonitorWeightTest.confirm(); // print

        // The receipt must begin with the MB number just stored and then the resting trailer's VDM
        // code. The net weight is loaded minus empty: 30000 - 12000 = 18000. The trailer itself
        // keeps the loaded 30000.
        String receipt = SerialPortUtil.lastOutput.toString();
        assertTrue(receipt, receipt.startsWith("AGR: 0123456\nVDM: 1234567890"));
        assertTrue(receipt, receipt.contains("NETTO GEW.: 18000"));
        assertEquals(30000, trailer.getWeight());
    }

    @Test
    public void wrongMbNumberIsNotStored() {
        AgrAdminPrefActivity prefs = Robolectric.buildActivity(AgrAdminPrefActivity.class).setup().get();
        EditTextPreference mbNumber = ((AgrAdminPrefActivity.AdminPrefKeys) prefs.getSupportFragmentManager()
                .findFragmentById(android.R.id.content)).findPreference("PREF_AGR_MB_NUMBER");

        // callChangeListener returns false when the listener refuses the value, so the value is
        // not stored. The refusal shows in a dialog, read here through latest().
        assertFalse(mbNumber.callChangeListener("MB-12"));
        assertEquals("Dit MB nummer is onjuist", ((android.widget.TextView) AgrMonitorWeightTest.latest().findViewById(android.R.id.message)).getText().toString());
    }
}

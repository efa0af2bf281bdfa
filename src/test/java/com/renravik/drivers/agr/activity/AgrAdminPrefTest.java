package com.renravik.drivers.agr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.EditTextPreference;

import com.google.gson.Gson;
import com.renravik.drivers.agr.model.AgrState;
import com.renravik.drivers.agr.model.LoadSelectionType;
import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.agr.model.VehicleType;
import com.renravik.drivers.agr.service.AgrService;
import com.renravik.drivers.model.Config;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.GlobalHelper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import nl.filogic.drivers.R;

import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import serial.SerialPortUtil;

/** AGR admin settings, behind the day code: the MB number. */
@RunWith(RobolectricTestRunner.class)
public class AgrAdminPrefTest {
    private SensorDevice trailer;

    @Before
    public void setUp() {
        trailer = new SensorDevice(4711);
        trailer.setVehicleType(VehicleType.OPLEGGER);
        trailer.setVdmCode("1234567890");
        trailer.setLoadDateTime(new DateTime(2026, 12, 14, 10, 30));
        trailer.setAgrState(AgrState.REST);
        AgrService.devices = new ArrayList<>();
        AgrService.devices.add(trailer);
        AgrService.session = null;
        AgrService.configureSession(com.renravik.drivers.agr.model.AgrType.NETHERLANDS);
        AgrService.session.setDeviceOneId(4711);
        AgrService.session.setPreviousLoadSelectionType(LoadSelectionType.OPLEGGER);
        AgrMonitorActivity.monitoredDeviceOne = null;
        AgrMonitorActivity.monitoredDeviceTwo = null;
    }

    private static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void confirm() {
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The device's row of buttons on the monitor: 0 end transport, 1 weight. */
    private static void press(AgrMonitorActivity monitor, int button) {
        ((ViewGroup) monitor.binding.deviceActions.getChildAt(0)).getChildAt(button).performClick();
    }

    /** The MB number set in the admin settings (behind the day code) is the AGR number on the weight receipt. */
    @Test
    public void adminMbNumberIsPrintedOnTheWeightReceipt() {
        AppSettings.setConfig(new Gson().fromJson("{\"agr\":true,\"agrPrinter\":true}", Config.class));
        Intent ask = new Intent(RuntimeEnvironment.getApplication(), AgrDevicesDayCodeActivity.class).putExtra("activity", "ACTIVITY_ADMIN_PREFS");
        AgrDevicesDayCodeActivity dayCode = Robolectric.buildActivity(AgrDevicesDayCodeActivity.class, ask).setup().get();
        dayCode.codeInput.setText(GlobalHelper.buildDatePinCode());
        dayCode.confirmButton.performClick();
        Intent admin = shadowOf(dayCode).getNextStartedActivity();
        AgrAdminPrefActivity prefs = Robolectric.buildActivity(AgrAdminPrefActivity.class, admin).setup().get();
        EditTextPreference mbNumber = ((AgrAdminPrefActivity.AdminPrefKeys) prefs.getSupportFragmentManager()
                .findFragmentById(android.R.id.content)).findPreference("PREF_AGR_MB_NUMBER");
        // as the preference's edit dialog does: the change is checked, then stored
        if (mbNumber.callChangeListener("0123456")) {
            mbNumber.setText("0123456");
        }

        AgrMonitorActivity monitor = Robolectric.buildActivity(AgrMonitorActivity.class).setup().get();
        press(monitor, 1);
        ((EditText) latest().findViewById(R.id.etxt_empty_weight)).setText("12000");
        ((EditText) latest().findViewById(R.id.etxt_weight)).setText("30000");
        confirm();
        confirm(); // print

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

        assertFalse(mbNumber.callChangeListener("MB-12"));
        assertEquals("Dit MB nummer is onjuist", ((android.widget.TextView) latest().findViewById(android.R.id.message)).getText().toString());
    }
}

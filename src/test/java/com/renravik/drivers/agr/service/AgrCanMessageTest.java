/*
 * Follows CAN messages of sensor devices through AgrService. The two short tests feed one message
 * straight to onAgrAction, with the service built but not created and a CAN service assigned by
 * hand. They then read the static device list and the CAN service's outgoing queue. The long test
 * runs the whole path instead: MainActivity starts AgrService, raw frames enter through
 * CanBusStandIn, and the bus reader's broadcasts update the trailer and the monitor. The bounce
 * check then confirms the load after five simulated seconds. Frames are handled off the main
 * thread, so await polls while draining the main looper.
 */
package com.renravik.drivers.agr.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.canbus.CanBusStandIn;
import com.renravik.drivers.activity.MainActivity;
import com.renravik.drivers.agr.activity.AgrLoadProcedureActivity;
import com.renravik.drivers.agr.activity.AgrMonitorActivity;
import com.renravik.drivers.agr.model.AgrState;
import com.renravik.drivers.agr.model.CanMessage;
import com.renravik.drivers.agr.model.CanOpcode;
import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.agr.model.VehicleType;
import com.renravik.drivers.model.Config;
import com.renravik.drivers.model.DashboardButton;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.PreferencesUtil;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import nl.filogic.drivers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** AGR monitoring: what AgrService does with a CAN message of a sensor device. */
@RunWith(RobolectricTestRunner.class)
public class AgrCanMessageTest {

    @Test
    public void statusReplyOfUnknownDeviceAddsItAndAsksItsConfiguration() {
        // An empty device list makes 4711 unknown, so the status reply adds it instead of updating
        // an existing entry.
        AgrService.devices = new ArrayList<>();
        AgrService service = Robolectric.buildService(AgrService.class).get();
        service.canService = Robolectric.buildService(CanService.class).get();
        CanMessage reply = new CanMessage(CanOpcode.CMD_RSP_STATUS.value, 4711, 0, 0, 0L);

        AgrServiceActionsKt.onAgrAction(service, service,
                new Intent("nl.filogic.drivers.agr.ACTION_NEW_CAN_MESSAGE").putExtra("message", reply));

        // The new device is added at index 0, and the configuration request is the first entry in
        // the CAN queue.
        assertEquals(4711, AgrService.devices.get(0).getDeviceId());
        // the new device is asked for its configuration version (parameter 175)
        assertEquals(175, service.canService.messageQueue.get(0).getVarIndex());
    }

    @Test
    public void parameterReplyWithAnUnknownIndexChangesNothing() {
        SensorDevice trailer = new SensorDevice(4711);
        trailer.setVehicleType(VehicleType.OPLEGGER);
        AgrService.devices = new ArrayList<>();
        AgrService.devices.add(trailer);
        AgrService service = Robolectric.buildService(AgrService.class).get();
        service.canService = Robolectric.buildService(CanService.class).get();
        // index 99 is no parameter that the app knows
        CanMessage reply = new CanMessage(CanOpcode.CMD_RSP_PARAM_SERIAL.value, 4711, 0, 99, 2L);

        AgrServiceActionsKt.onAgrAction(service, service,
                new Intent("nl.filogic.drivers.agr.ACTION_NEW_CAN_MESSAGE").putExtra("message", reply));

        // With an index outside the known parameters, the vehicle type stays OPLEGGER and nothing
        // is queued in answer.
        assertEquals(VehicleType.OPLEGGER, trailer.getVehicleType());
        assertTrue(service.canService.messageQueue.isEmpty());
    }

    /**
     * On the AGR device, the main screen starts the AGR service, which binds the CAN service;
     * the trailer's sensor reports on the CAN bus, the driver starts a load from the AGR button, the
     * monitor shows the trailer's pressure and the load signal being confirmed, the load is confirmed
     * a few seconds later, and the driver enters the weight.
     */
    @Test
    public void sensorFramesOnTheCanBusRunALoadFromTheMainScreensAgrButton() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        // These Build values make the run look like the AGR device the scenario describes.
        ShadowBuild.setManufacturer("QUALCOMM");
        ShadowBuild.setModel("Device");
        try (InputStream in = app.getAssets().open("config.json")) {
            // replace only matches the exact text with one space after the colon. If the asset is
            // formatted otherwise, agr stays false and the AGR parts never start.
            String json = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("\"agr\": false", "\"agr\": true");
            AppSettings.setConfig(AppSettings.gson.fromJson(json, Config.class));
        }
        PreferencesUtil.putString(app, "PREF_DRIVER_NR", "1001");
        PreferencesUtil.putString(app, "PREF_IMEI", "356938035643809");
        AppPreferences.setClientId(app, 7);
        // Device 0x1267 with pressure limits 25 and 38. The frames below must reach this entry,
        // which the await on isAlive confirms.
        SensorDevice trailer = new SensorDevice(0x1267);
        trailer.setVehicleType(VehicleType.OPLEGGER);
        trailer.setLowPressureLimit(25);
        trailer.setHighPressureLimit(38);
        AgrService.devices = new ArrayList<>();
        AgrService.devices.add(trailer);
        AgrService.session = null;

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent started;
        // Skips other services MainActivity started until AgrService's intent comes up. If it
        // never does, getNextStartedService runs out, returns null, and the loop throws.
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!AgrService.class.getName().equals(started.getComponent().getClassName()));
        // Built from the started intent and put through onCreate and then onStartCommand with
        // flags 0 and start id 1, as after startService.
        ServiceController<AgrService> agr = Robolectric.buildService(AgrService.class, started).create().startCommand(0, 1);
        // Idling lets the service's binding of the CAN service complete, so canService is set.
        ShadowLooper.idleMainLooper();
        assertNotNull(agr.get().canService);

        // the trailer's status reply on the bus
        CanBusStandIn.receive(1, 0x0D, 0x67, 0x12, 0x00, 0, 0, 0);
        // The frame is handled on the bus reader's thread, so the test waits until the trailer is
        // marked alive.
        await(trailer::isAlive);

        // Shows the AGR dashboard as tapping its button would. The 2 s idle lets the fragment
        // transaction and any delayed work run.
        main.showFragmentForButton(new DashboardButton(25, "cmd-tractor", "AGR"));
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        Fragment dashboard = main.getSupportFragmentManager().findFragmentById(R.id.content_fragment);
        GridView grid = dashboard.requireView().findViewById(R.id.gridView);
        // Position 1 of the grid is the load action. The load screen is then built from the intent
        // MainActivity started.
        grid.performItemClick(grid, 1, 1); // Laden
        AgrLoadProcedureActivity load = Robolectric.buildActivity(AgrLoadProcedureActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // Same steps as in AgrLoadProcedureTest: sampling is switched off and confirmed, then a
        // VDM code is entered and the load finished.
        load.binding.samplingCheckBox.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        load.binding.vdmScanText.performClick();
        enter("1234567890");
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        load.binding.finishButton.performClick();
        ShadowLooper.idleMainLooper();
        AgrMonitorActivity monitor = Robolectric.buildActivity(AgrMonitorActivity.class,
                shadowOf(load).getNextStartedActivity()).setup().get();
        // Finishing the load leaves the trailer waiting for the load signal.
        assertEquals(AgrState.WAIT_FOR_LOAD_SIGNAL, trailer.getAgrState());

        // the load signal: the pressure passes the high limit, and the monitor shows it being confirmed
        CanBusStandIn.receive(1, 0x0D, 0x67, 0x12, 0x00, 0, 0, 0); // the sensor's status comes again
        // The 50 that the monitor later shows as pressureValue is above the trailer's high limit
        // of 38.
        CanBusStandIn.receive(1, 0x0F, 0x67, 0x12, 0x00, 0x41, 0, 50);
        await(() -> monitor.getDeviceViews(trailer).statusText.getText().toString().startsWith(monitor.getString(R.string.agr_confirming_new_state)));
        // The adapter item's toString is checked for the pressure the sensor reported.
        assertTrue(monitor.binding.monitoredDevicesList.getAdapter().getItem(0).toString().contains("pressureValue=50"));
        // the bounce check's five one-second ticks confirm the load
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // After the ticks, the status text is the plain state name instead of the confirming
        // message.
        assertEquals(String.valueOf(AgrState.WAIT_FOR_UNLOAD_SIGNAL), monitor.getDeviceViews(trailer).statusText.getText().toString());

        // the driver enters the weight of the load
        ((ViewGroup) monitor.binding.deviceActions.getChildAt(0)).getChildAt(1).performClick();
        // Button 1 of the first device row opens the weight dialog, as press() does in
        // AgrMonitorWeightTest.
        AlertDialog weight = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) weight.findViewById(R.id.etxt_weight)).setText("18000");
        weight.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(18000, trailer.getWeight());
        // Destroying the service takes it through onDestroy once the scenario is over.
        agr.destroy();
    }

    /** Runs the main looper until the CAN bus reader's broadcasts have done what is awaited (at most 5 s). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // 250 rounds of 20 ms make the 5 s limit. Each round sleeps first so the reader thread can
        // post, then drains the main looper. The final assertTrue turns a timeout into a failure.
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    private static void enter(String text) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) editText(dialog.getWindow().getDecorView())).setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * Searches depth-first, children before the view itself, and returns the first EditText or
     * null. enter() throws on the cast result if the dialog holds none.
     */
    private static android.view.View editText(android.view.View view) {
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            android.view.View found = editText(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return view instanceof EditText ? view : null;
    }
}

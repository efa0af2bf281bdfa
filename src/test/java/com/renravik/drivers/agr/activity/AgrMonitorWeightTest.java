/*
 * Tests the AGR monitor screen when a transport ends and weights are entered, and how the monitor
 * reacts to events from AgrService and the swap screen. restingTrailer sets up the shared static
 * state all of this reads. That state is one semi-trailer at rest, device 4711 with a VDM code, as
 * device one of a Netherlands session whose last load selection was a semi-trailer. The static
 * helpers latest, confirm and press are reused by AgrAdminPrefTest to drive the same dialogs. Each
 * dialog step is followed by idling the main looper, so posted and broadcast work runs before the
 * next assertion.
 */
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
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.EditTextPreference;

import com.google.gson.Gson;
import com.renravik.drivers.agr.model.AgrState;
import com.renravik.drivers.agr.model.LoadSelectionType;
import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.agr.model.VehicleType;
import com.renravik.drivers.agr.service.AgrService;
import com.renravik.drivers.agr.service.AgrServiceActionsKt;
import com.renravik.drivers.agr.service.CanService;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import serial.SerialPortUtil;

/** AGR monitor: the driver ends a transport and enters the weight of the load. */
@RunWith(RobolectricTestRunner.class)
public class AgrMonitorWeightTest {
    /**
     * Set by setUp to the trailer in AgrService.devices. Tests change it before building the
     * monitor, which reads its state during setup.
     */
    private SensorDevice trailer;

    @Before
    public void setUp() {
        trailer = restingTrailer();
    }

    /** One resting trailer (device 4711) with a VDM code, the only device of a Dutch AGR session. */
    static SensorDevice restingTrailer() {
        // 4711 is the id that session device one is set to below, and the id the other tests'
        // intents name.
        SensorDevice trailer = new SensorDevice(4711);
        trailer.setVehicleType(VehicleType.OPLEGGER);
        trailer.setVdmCode("1234567890");
        trailer.setLoadDateTime(new DateTime(2026, 12, 14, 10, 30));
        trailer.setAgrState(AgrState.REST);
        AgrService.devices = new ArrayList<>();
        AgrService.devices.add(trailer);
        // The session is nulled first. configureSession must leave a session in place, because the
        // next lines call it directly.
        AgrService.session = null;
        AgrService.configureSession(com.renravik.drivers.agr.model.AgrType.NETHERLANDS);
        AgrService.session.setDeviceOneId(4711);
        AgrService.session.setPreviousLoadSelectionType(LoadSelectionType.OPLEGGER);
        // The monitor's static device fields are cleared so it takes its devices from this
        // session, not from an earlier test.
        AgrMonitorActivity.monitoredDeviceOne = null;
        AgrMonitorActivity.monitoredDeviceTwo = null;
        return trailer;
    }

    /**
     * The cast throws a ClassCastException if the last dialog shown is not an androidx
     * AlertDialog.
     */
    static AlertDialog latest() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks the positive button of the latest dialog, then idles without moving the clock, so
     * only work that is due now runs.
     */
    static void confirm() {
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The device's row of buttons on the monitor: 0 end transport, 1 weight. */
    static void press(AgrMonitorActivity monitor, int button) {
        ((ViewGroup) monitor.binding.deviceActions.getChildAt(0)).getChildAt(button).performClick();
    }

    @Test
    public void endingAConveyorBeltTransportAsksTheWeightFirst() {
        // With a conveyor belt, ending the transport asks for the weight first; press(monitor, 0)
        // is the end transport button.
        trailer.setConveyorBelt(true);
        AgrMonitorActivity monitor = Robolectric.buildActivity(AgrMonitorActivity.class).setup().get();

        press(monitor, 0);
        confirm(); // "Weet je zeker dat je het transport wilt beëindigen?"
        ((EditText) latest().findViewById(R.id.etxt_weight)).setText("18000");
        confirm();

        // stored, then ended (the session's end, 500 ms later, clears the devices again)
        assertEquals(18000, trailer.getWeight());
        // confirm idles without advancing the clock. The session end that runs 500 ms later has
        // therefore not yet happened, and the trailer still holds what the dialogs set.
        assertNull(trailer.getVdmCode());
        assertTrue(trailer.isTransportEndedConfirmed());
        // dialogShowing is the monitor's own flag and must be false again once the weight dialog
        // has closed.
        assertFalse(monitor.dialogShowing);
    }

    @Test
    public void combinationCannotEndWhileADeviceWaitsForUnloading() {
        // The truck joins the session as device two, still waiting for the unload signal.
        SensorDevice truck = new SensorDevice(4712);
        truck.setVehicleType(VehicleType.TREKKER);
        truck.setAgrState(AgrState.WAIT_FOR_UNLOAD_SIGNAL);
        AgrService.devices.add(truck);
        AgrService.session.setDeviceTwoId(4712);
        // With the previous selection set to a combination, the end button is refused because of
        // the truck's waiting state, and the not-unloaded toast reports it.
        AgrService.session.setPreviousLoadSelectionType(LoadSelectionType.COMBINATION);
        AgrMonitorActivity monitor = Robolectric.buildActivity(AgrMonitorActivity.class).setup().get();

        press(monitor, 0);

        assertEquals(monitor.getString(R.string.agr_end_transport_error_not_unloaded), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // The trailer keeps its VDM code, so the refusal came before anything was cleared.
        assertEquals("1234567890", trailer.getVdmCode());
    }

    /**
     * What the AGR service and the swap screen report reaches the monitor: a disturbance, an unload
     * cancelled on driving off (with its help page), a session cancelled by another trailer and a
     * finished swap (the screen is built again).
     */
    @Test
    public void disturbanceCancelledUnloadCancelledSessionAndSwapReachTheMonitor() {
        // The controller is kept because screen.get() returns the monitor instance it currently
        // holds. A different instance later shows the screen was built again.
        ActivityController<AgrMonitorActivity> screen = Robolectric.buildActivity(AgrMonitorActivity.class).setup();
        AgrMonitorActivity monitor = screen.get();
        AgrService service = Robolectric.buildService(AgrService.class).get();
        // buildService().get() skips onCreate, so the CAN service is assigned by hand before the
        // service acts.
        service.canService = Robolectric.buildService(CanService.class).get();

        // setGpsDisturbance is static and takes the service. After it runs, the trailer's
        // disturbance text on the monitor must read the yes string.
        AgrService.setGpsDisturbance(service, true);
        ShadowLooper.idleMainLooper();
        assertEquals(monitor.getString(R.string.yes), monitor.getDeviceViews(trailer).disturbanceText.getText().toString());

        // the truck drives off, but the trailer's pressure never fell below the low limit
        trailer.setAgrState(AgrState.WAIT_FOR_DRIVE_ACTIVITY);
        // onAgrAction is called directly with the location start action, as the service's receiver
        // would with a broadcast. With the trailer waiting for drive activity, this cancels the
        // unload.
        AgrServiceActionsKt.onAgrAction(service, service, new Intent("nl.filogic.drivers.ACTION_LOCATION_START"));
        ShadowLooper.idleMainLooper();
        assertEquals(monitor.getString(R.string.agr_unload_canceled_message),
                ((TextView) latest().findViewById(android.R.id.message)).getText().toString());
        latest().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); // Meer info
        ShadowLooper.idleMainLooper();
        // The help page reaches the started activity as a file path in its EXTRA_FILE extra.
        assertEquals("agr/los_proces_geannuleerd.md", shadowOf(monitor).getNextStartedActivity().getStringExtra("nl.filogic.drivers.EXTRA_FILE"));

        SensorDevice otherTrailer = new SensorDevice(4713);
        otherTrailer.setVehicleType(VehicleType.OPLEGGER);
        // Trailer 4713 connects while the session runs on 4711. That cancels the session, and the
        // monitor is built again.
        service.handleTrailerConnected(otherTrailer);
        ShadowLooper.idleMainLooper();
        assertTrue(monitor != screen.get());

        // the truck receives the trailer's load in a swap
        monitor = screen.get();
        // The swap screen is opened for device 4711 first; the device loaded broadcast for 4711
        // then leads to the monitor being rebuilt.
        Intent swap = new Intent(RuntimeEnvironment.getApplication(), AgrSwapActivity.class).putExtra("deviceId", 4711).putExtra("swapCode", 988);
        Robolectric.buildActivity(AgrSwapActivity.class, swap).setup();
        androidx.localbroadcastmanager.content.LocalBroadcastManager.getInstance(service).sendBroadcast(
                new Intent("nl.filogic.drivers.agr.ACTION_DEVICE_LOADED").putExtra("deviceId", 4711));
        ShadowLooper.idleMainLooper();
        assertTrue(monitor != screen.get());
    }
}

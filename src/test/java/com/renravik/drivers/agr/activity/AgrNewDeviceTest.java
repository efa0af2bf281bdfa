/*
 * Configures a newly found sensor device through the AGR devices screen and the CAN bus. Unlike
 * the tests that only build the service, this one creates AgrService so its onCreate binds the CAN
 * service. Its binder is registered with the shadow application so the screen's bindService
 * receives this very instance. Naming the device and picking a type in the card dialog queues
 * parameter writes on the CAN service. A parameter reply for the type index is then fed back
 * through onAgrAction, which updates the device.
 */
package com.renravik.drivers.agr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import com.renravik.drivers.agr.model.CanMessage;
import com.renravik.drivers.agr.model.CanOpcode;
import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.agr.model.VehicleType;
import com.renravik.drivers.agr.service.AgrService;
import com.renravik.drivers.agr.service.AgrServiceActionsKt;

import java.util.ArrayList;

import nl.filogic.drivers.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/** AGR devices: a sensor device just found on the CAN bus is named and given its vehicle type from its card. */
@RunWith(RobolectricTestRunner.class)
public class AgrNewDeviceTest {

    @Test
    public void newDeviceIsConfiguredOverTheCanBus() {
        SensorDevice found = new SensorDevice(4711);
        // Marked alive like a device found on the bus. devices is static, so it is replaced with a
        // list holding only this device.
        found.setAlive(true);
        AgrService.devices = new ArrayList<>();
        AgrService.devices.add(found);
        // the running AGR service, which binds the CAN service, and which the screen binds
        AgrService service = Robolectric.buildService(AgrService.class).create().get();
        // Lets the CAN service binding started in onCreate complete on the main looper.
        ShadowLooper.idleMainLooper();
        Intent running = new Intent(RuntimeEnvironment.getApplication(), AgrService.class);
        // Without this registration the shadow application has no service to return for the
        // binding, and the screen's agrService stays unset.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                running, running.getComponent(), service.onBind(running));

        AgrDevicesActivity activity = Robolectric.buildActivity(AgrDevicesActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertSame(service, activity.agrService);
        // getView builds the card for position 0, the only device; a throwaway ListView serves as
        // its parent.
        View card = activity.devicesAdapter.getView(0, null, new ListView(activity));
        card.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.etxt_name)).setText("Kipper");
        ((Spinner) dialog.findViewById(R.id.spinner1)).setSelection(1); // Oplegger
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("Kipper", found.getName());
        // config version, mode 4, pressure limits 25 and 38, then the vehicle type (parameter 35)
        assertEquals(5, service.canService.messageQueue.size());
        CanMessage type = service.canService.messageQueue.getLast();
        assertEquals(35, type.getVarIndex());
        // Spinner position 1 becomes value 2 on parameter 35, the same pair the device's reply
        // carries below.
        assertEquals(2L, type.getValue());

        // the device answers with its new type: it is an Oplegger and fully loaded
        CanMessage reply = new CanMessage(CanOpcode.CMD_RSP_PARAM_SERIAL.value, 4711, 0, 35, 2L);
        // The reply goes through the same entry point the service's receiver uses, and sets both
        // the vehicle type and the fully loaded flag.
        AgrServiceActionsKt.onAgrAction(service, service,
                new Intent("nl.filogic.drivers.agr.ACTION_NEW_CAN_MESSAGE").putExtra("message", reply));
        assertEquals(VehicleType.OPLEGGER, found.getVehicleType());
        assertTrue(found.isFullyLoaded());
    }
}

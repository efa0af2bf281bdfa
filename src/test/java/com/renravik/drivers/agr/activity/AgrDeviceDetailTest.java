/*
 * Checks that saving a renamed sensor device on the detail screen reaches AgrService. The screen
 * broadcasts its change locally, the service's action receiver handles it, and the name in the
 * static AgrService.devices list changes. The service is built without create(), so the test does
 * by hand what the receiver setup needs: it assigns a CAN service and registers the receiver.
 */
package com.renravik.drivers.agr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import android.content.Intent;

import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.agr.model.VehicleType;
import com.renravik.drivers.agr.service.AgrService;
import com.renravik.drivers.agr.service.CanService;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** AGR device detail: the driver renames a sensor device and saves; the AGR service stores the new name. */
@RunWith(RobolectricTestRunner.class)
public class AgrDeviceDetailTest {

    @Test
    public void renamedDeviceIsSavedByTheService() {
        // the AGR service's receiver, as its onCreate registers it (the CAN bus library is a device, not loaded here)
        AgrService service = Robolectric.buildService(AgrService.class).get();
        // buildService().get() does not run onCreate, so canService would stay null unless set
        // here.
        service.canService = Robolectric.buildService(CanService.class).get();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(service.actionReceiver,
                new IntentFilter("nl.filogic.drivers.agr.ACTION_ADD_DEVICE_CHANGES_TO_QUEUE"));
        SensorDevice trailer = new SensorDevice(4711);
        trailer.setVehicleType(VehicleType.OPLEGGER);
        trailer.setName("Oud");
        // devices is static and outlives a single test. It is replaced with a fresh list holding
        // only device 4711, which the screen looks up through the deviceId extra.
        AgrService.devices = new ArrayList<>();
        AgrService.devices.add(trailer);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgrDeviceDetailActivity.class).putExtra("deviceId", 4711);
        AgrDeviceDetailActivity activity = Robolectric.buildActivity(AgrDeviceDetailActivity.class, intent).setup().get();
        activity.binding.nameInput.setText("Kipper");
        activity.binding.saveButton.performClick();
        // LocalBroadcastManager.sendBroadcast only queues delivery on the main looper. Without
        // this idle, the receiver would not have run when the name is checked.
        ShadowLooper.idleMainLooper();

        assertEquals("Kipper", AgrService.findDeviceById(4711).getName());
        assertTrue(activity.isFinishing());
    }
}

package com.renravik.drivers.agr.service;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.renravik.drivers.agr.model.CanMessage;
import com.renravik.drivers.agr.model.CanOpcode;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** AGR monitoring: what AgrService does with a CAN message of a sensor device. */
@RunWith(RobolectricTestRunner.class)
public class AgrCanMessageTest {

    @Test
    public void statusReplyOfUnknownDeviceAddsItAndAsksItsConfiguration() {
        AgrService.devices = new ArrayList<>();
        AgrService service = Robolectric.buildService(AgrService.class).get();
        service.canService = Robolectric.buildService(CanService.class).get();
        CanMessage reply = new CanMessage(CanOpcode.CMD_RSP_STATUS.value, 4711, 0, 0, 0L);

        AgrServiceActionsKt.onAgrAction(service, service,
                new Intent("nl.filogic.drivers.agr.ACTION_NEW_CAN_MESSAGE").putExtra("message", reply));

        assertEquals(4711, AgrService.devices.get(0).getDeviceId());
        // the new device is asked for its configuration version (parameter 175)
        assertEquals(175, service.canService.messageQueue.get(0).getVarIndex());
    }
}

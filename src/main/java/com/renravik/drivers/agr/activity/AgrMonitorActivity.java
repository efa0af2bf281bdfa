package com.renravik.drivers.agr.activity;

import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.agr.service.AgrService;

import java.util.ArrayList;
import java.util.List;

/** AGR monitor: the state and pressure of the monitored sensor devices (AgrService.getMonitoredDevices). */
public class AgrMonitorActivity extends AgrListActivity {
    /** The devices the monitor follows: the session's devices, or the ones the driver picked. */
    public static SensorDevice monitoredDeviceOne;
    public static SensorDevice monitoredDeviceTwo;
    /** The device the driver selected on the monitor. */
    public static SensorDevice selectedSensor;

    @Override
    public String screenTitle() {
        return "AGR monitor";
    }

    @Override
    public List<String> rows() {
        if (monitoredDeviceOne == null && monitoredDeviceTwo == null) {
            List<SensorDevice> session = AgrService.getSessionDevices();
            monitoredDeviceOne = session.isEmpty() ? null : session.get(0);
            monitoredDeviceTwo = session.size() < 2 ? null : session.get(1);
        }
        List<String> rows = new ArrayList<>();
        for (SensorDevice device : AgrService.getMonitoredDevices()) {
            rows.add(device.toString(this));
        }
        return rows;
    }
}

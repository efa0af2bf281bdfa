package com.renravik.drivers.agr.activity;

import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.agr.service.AgrService;

import java.util.ArrayList;
import java.util.List;

/** AGR devices: every sensor device the app knows, alive ones first. */
public class AgrDevicesActivity extends AgrListActivity {
    public static final int CLINIT = 0;

    @Override
    public String screenTitle() {
        return "AGR devices";
    }

    @Override
    public List<String> rows() {
        List<SensorDevice> devices = new ArrayList<>(AgrService.devices);
        devices.sort(AgrService.aliveComparator);
        List<String> rows = new ArrayList<>();
        for (SensorDevice device : devices) {
            rows.add(device.toString(this));
        }
        return rows;
    }
}

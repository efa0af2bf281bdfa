package com.renravik.drivers.agr.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ListView;

import app.agr.coroutines.DevicesItemClickListener;

import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.agr.service.AgrService;

import java.util.ArrayList;
import java.util.List;

/**
 * AGR devices: every sensor device the app knows, alive ones first; a tap opens the device's day
 * codes (DevicesItemClickListener, which reads the device at the row's position in AgrService.devices).
 */
public class AgrDevicesActivity extends AgrListActivity {
    public static final int CLINIT = 0;

    @Override
    public String screenTitle() {
        return "AGR devices";
    }

    @Override
    public List<String> rows() {
        // sorted in place, so a row's position is the device's position in AgrService.devices
        AgrService.devices.sort(AgrService.aliveComparator);
        List<String> rows = new ArrayList<>();
        for (SensorDevice device : AgrService.devices) {
            rows.add(device.toString(this));
        }
        return rows;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = (ListView) ((ViewGroup) titleView.getParent()).getChildAt(1);
        list.setOnItemClickListener(new DevicesItemClickListener(this));
    }
}

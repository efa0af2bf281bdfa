/*
 * Builds one text row per device in AgrService.devices, in that list's current order, which
 * AgrDevicesActivity changes when it sorts the list in place. The rows are read again each time
 * the screen resumes.
 */
package com.renravik.drivers.agr.activity;

import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.agr.service.AgrService;

import java.util.ArrayList;
import java.util.List;

/** AGR history: the loads and unloads counted per device in this session. */
public class AgrHistoryActivity extends AgrListActivity {
    @Override
    public String screenTitle() {
        return "AGR history";
    }

    @Override
    public List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (SensorDevice device : AgrService.devices) {
            rows.add(String.format("%s %d: %d loaded, %d unloaded, last VDM %s", device.getVehicleType(),
                    device.getDeviceId(), device.getLoadCount(), device.getUnloadCount(), device.getVdmCode()));
        }
        return rows;
    }
}

package com.renravik.drivers.agr.activity;

import com.renravik.drivers.agr.model.LoadSelection;
import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.agr.service.AgrService;

import java.util.ArrayList;
import java.util.List;

/** AGR load procedure (Netherlands): the selected load and the state of the devices taking part. */
public class AgrLoadProcedureActivity extends AgrListActivity {
    public static final String EXTRA_LOAD_SELECTION = "nl.filogic.drivers.AgrLoadProcedureActivity.extra.EXTRA_LOAD_SELECTION";
    public static final int CLINIT = 0;

    @Override
    public String screenTitle() {
        LoadSelection selection = (LoadSelection) getIntent().getSerializableExtra(EXTRA_LOAD_SELECTION);
        return "AGR load procedure" + (selection != null ? ": " + selection : "");
    }

    @Override
    public List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (SensorDevice device : AgrService.getSessionDevices()) {
            rows.add(device.toString(this));
        }
        return rows;
    }
}

package com.renravik.drivers.agr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.renravik.drivers.agr.model.LoadSelection;
import com.renravik.drivers.agr.model.LoadSelectionType;
import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.agr.service.AgrService;

import java.util.ArrayList;
import java.util.List;

/**
 * AGR load selection: the driver picks what is loaded (a LoadSelectionType); the load procedure
 * then starts for the first alive device.
 */
public class AgrLoadSelectionActivity extends AgrListActivity {
    /** The row selected when the screen opens. */
    public static final int DEFAULT_SELECTION = 0;

    @Override
    public String screenTitle() {
        return "AGR load";
    }

    @Override
    public List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (LoadSelectionType type : LoadSelectionType.values()) {
            rows.add(type.name());
        }
        return rows;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = (ListView) ((android.view.ViewGroup) titleView.getParent()).getChildAt(1);
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<SensorDevice> alive = AgrService.getAliveDevices();
            int deviceId = alive.isEmpty() ? 0 : alive.get(0).getDeviceId();
            Intent intent = new Intent(this, AgrLoadProcedureActivity.class);
            intent.putExtra(AgrLoadProcedureActivity.EXTRA_LOAD_SELECTION, new LoadSelection(LoadSelectionType.values()[position], deviceId));
            startActivity(intent);
            finish();
        });
    }
}

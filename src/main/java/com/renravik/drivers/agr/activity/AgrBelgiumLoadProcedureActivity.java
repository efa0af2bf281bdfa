package com.renravik.drivers.agr.activity;

import com.renravik.drivers.agr.service.AgrService;

import java.util.ArrayList;
import java.util.List;

/** AGR load procedure (Belgium): the MAD number and state of the Belgian session. */
public class AgrBelgiumLoadProcedureActivity extends AgrListActivity {
    @Override
    public String screenTitle() {
        return "AGR België";
    }

    @Override
    public List<String> rows() {
        List<String> rows = new ArrayList<>();
        if (AgrService.session != null && AgrService.session.isConfiguredForBelgium()) {
            rows.add("MAD: " + AgrService.session.getBelgiumSettings().getMadNumber());
        }
        return rows;
    }
}

package com.renravik.drivers.agr.activity;

import app.can.CanMessageLog;

import com.renravik.drivers.agr.model.AgrCanLog;

import java.util.ArrayList;
import java.util.List;

/** AGR message log: the recent CAN messages of the sensor devices (CanMessageLog), newest first. */
public class AgrMessageLogActivity extends AgrListActivity {
    @Override
    public String screenTitle() {
        return "AGR log";
    }

    @Override
    public List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (AgrCanLog log : CanMessageLog.entries()) {
            rows.add(String.format("%s %s device %s opcode %s var %s/%s = %s", log.getTime(),
                    log.isReceived() ? "<" : ">", log.getDeviceId(), log.getOpcode(), log.getVarId(),
                    log.getVarIndex(), log.getValue()));
        }
        return rows;
    }
}

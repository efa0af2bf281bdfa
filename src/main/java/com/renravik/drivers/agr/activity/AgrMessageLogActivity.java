/*
 * Shows the CAN message log as text rows, with a row of three buttons between the title and the
 * list, each wired to AgrLogClickListener with its own number. The static logToggle decides
 * whether refresh reloads the rows. The labels of the log and CAN buttons follow that flag and the
 * bound CanService's interface state. The service is bound with BIND_AUTO_CREATE, so opening this
 * screen starts CanService if it is not running.
 */
package com.renravik.drivers.agr.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.Button;
import android.widget.LinearLayout;

import app.agr.coroutines.AgrLogClickListener;
import app.can.CanMessageLog;

import com.renravik.drivers.agr.model.AgrCanLog;
import com.renravik.drivers.agr.service.CanBinder;
import com.renravik.drivers.agr.service.CanService;

import java.util.ArrayList;
import java.util.List;

/**
 * AGR message log: the recent CAN messages of the sensor devices (CanMessageLog), newest first.
 * Its buttons (AgrLogClickListener) pause or resume the log, open or close the CAN interface of
 * the bound CanService, and send a CAN command by hand.
 */
public class AgrMessageLogActivity extends AgrListActivity {
    /** While true the list follows the log; while false it stays as it was. */
    public static boolean logToggle = true;

    /** The binding to CanService; canService is null until it is connected. */
    public final CanConnection canConnection = new CanConnection();
    public Button logButton;
    public Button canButton;

    public static final class CanConnection implements ServiceConnection {
        public CanService canService;

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            canService = ((CanBinder) service).service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            canService = null;
        }
    }

    @Override
    public String screenTitle() {
        return "AGR log";
    }

    @Override
    public List<String> rows() {
        List<String> rows = new ArrayList<>();
        for (AgrCanLog log : CanMessageLog.entries()) {
            // Each log entry becomes one row; "<" marks a received message and ">" a sent one.
            rows.add(String.format("%s %s device %s opcode %s var %s/%s = %s", log.getTime(),
                    log.isReceived() ? "<" : ">", log.getDeviceId(), log.getOpcode(), log.getVarId(),
                    log.getVarIndex(), log.getValue()));
        }
        return rows;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This button row is later inserted at index 1 of the root, between title and list, which
        // moves the list to child 2.
        LinearLayout buttons = new LinearLayout(this);
        logButton = new Button(this);
        logButton.setOnClickListener(new AgrLogClickListener(this, 0));
        buttons.addView(logButton);
        canButton = new Button(this);
        canButton.setOnClickListener(new AgrLogClickListener(this, 1));
        buttons.addView(canButton);
        Button sendButton = new Button(this);
        sendButton.setText("Send");
        sendButton.setOnClickListener(new AgrLogClickListener(this, 2));
        buttons.addView(sendButton);
        ((LinearLayout) titleView.getParent()).addView(buttons, 1);
        bindService(new Intent(this, CanService.class), canConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        unbindService(canConnection);
        super.onDestroy();
    }

    @Override
    public void refresh() {
        // A paused log still fills once when the list is empty, for example when the screen is
        // opened again, so it shows a snapshot instead of nothing.
        if (logToggle || rowsAdapter.isEmpty()) {
            super.refresh();
        }
        // The buttons exist only after onCreate; their labels are updated on every call, even
        // while the log is paused.
        if (logButton != null) {
            logButton.setText(logToggle ? "Log pauzeren" : "Log hervatten");
            CanService canService = canConnection.canService;
            // Until the service is connected canService is null and the label offers to open CAN.
            canButton.setText(canService != null && canService.canInterface.opened ? "CAN sluiten" : "CAN openen");
        }
    }

    /** Shows the log and the button states again. */
    public void updateView() {
        refresh();
    }
}

/*
 * Lists the known AGR sensor devices through DeviceListScreen, an adapter built on the
 * AgrService.devices list, in place of the text rows of AgrListActivity. Taps go to a
 * DevicesItemClickListener built on this activity. refresh sorts that shared list and notifies the
 * adapter. A local broadcast calls refresh whenever device data changes. The receiver and the
 * service binding last from onCreate to onDestroy, so updates also arrive while the screen is in
 * the background.
 */
package com.renravik.drivers.agr.activity;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.agr.coroutines.DevicesItemClickListener;
import app.receivers.DeviceListScreen;

import com.renravik.drivers.agr.service.AgrBinder;
import com.renravik.drivers.agr.service.AgrService;

import java.util.ArrayList;
import java.util.List;

/**
 * AGR devices: a card for every sensor device the app knows, alive ones first (DeviceListScreen). A new
 * device (no vehicle type yet) is configured from its card: name and vehicle type, whose first settings
 * the bound AgrService queues on the CAN bus; a tap on a configured device opens its day codes
 * (DevicesItemClickListener, which reads the device at the row's position in AgrService.devices).
 */
public class AgrDevicesActivity extends AgrListActivity {
    public static final int CLINIT = 0;

    /** The running AGR service, while bound (the new-device dialog queues its CAN messages there). */
    public AgrService agrService;
    public DeviceListScreen devicesAdapter;

    /**
     * Only stores the binder's service and clears it on disconnect. Callers must check agrService
     * for null, because binding flag 0 leaves it unset while the service is not running.
     */
    private final ServiceConnection agrConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            agrService = ((AgrBinder) service).service;
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            agrService = null;
        }
    };

    /** A device found, answered or deleted: the cards are drawn again. */
    private final BroadcastReceiver devicesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refresh();
        }
    };

    @Override
    public String screenTitle() {
        return "AGR devices";
    }

    @Override
    public List<String> rows() {
        // Empty, because refresh is overridden and the list's adapter is replaced in onCreate, so
        // the text rows of AgrListActivity are never shown here.
        return new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Child 1 of the root is the list AgrListActivity built under the title; this lookup holds
        // only while nothing is inserted before it.
        ListView list = (ListView) ((ViewGroup) titleView.getParent()).getChildAt(1);
        // Assigned before onResume, whose first refresh notifies this adapter.
        devicesAdapter = new DeviceListScreen(this, AgrService.devices);
        list.setAdapter(devicesAdapter);
        list.setOnItemClickListener(new DevicesItemClickListener(this));
        // only a running AGR service is bound: the screen does not start it
        bindService(new Intent(this, AgrService.class), agrConnection, 0);
        LocalBroadcastManager.getInstance(this).registerReceiver(devicesReceiver, new IntentFilter("nl.filogic.drivers.agr.ACTION_UPDATE_DEVICES"));
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(devicesReceiver);
        unbindService(agrConnection);
        super.onDestroy();
    }

    @Override
    public void refresh() {
        setTitle(screenTitle());
        titleView.setText(screenTitle());
        // sorted in place, so a row's position is the device's position in AgrService.devices
        AgrService.devices.sort(AgrService.aliveComparator);
        devicesAdapter.notifyDataSetChanged();
    }
}

/*
 * Reacts to device and Wi-Fi broadcasts for a BelreRioQuestionFragment, reading and updating that
 * fragment's view model, Wi-Fi manager, scan session and connect/discovery threads. The mode given
 * at construction decides which broadcasts an instance handles: mode 0 handles the scanned-page
 * and scan-finished notifications, and any other mode handles Wi-Fi connection changes and Wi-Fi
 * scan results. On scan results, the first network whose SSID starts with IX in any case moves the
 * state from searching to found and, unless a thread is already busy, starts a
 * BelreRioWifiConnectThread for it.
 */
package com.renravik.drivers.questions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;

import com.renravik.drivers.util.AppLogger;

import belrerio.BelreRioWifiConnectThread;

import java.util.List;
import java.util.Objects;

public final class BelreRioReceiver extends BroadcastReceiver {
    /**
     * Selects the branch in onReceive: 0 is the device-notification branch and every other value
     * is the Wi-Fi branch.
     */
    public final int mode;
    public final BelreRioQuestionFragment fragment;

    public BelreRioReceiver(BelreRioQuestionFragment fragment, int i) {
        this.mode = i;
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        switch (mode) {
            case 0:
                String action = intent.getAction();
                // A broadcast with no action throws NullPointerException here instead of being
                // ignored.
                Objects.requireNonNull(action);
                // A scanned-page notification only acts while the view model is in SCANNING; in
                // any other state it is dropped.
                if (!action.equals("com.fujitsu.pfu.mobile.device.notify.SSDeviceDidScanPage.msg")) {
                    // The finish notification is logged, and the scan session's network callback
                    // is passed to z0_2.w, the same call the Wi-Fi branch makes when a matching
                    // network appears.
                    if (action.equals("com.fujitsu.pfu.mobile.device.notify.SSDeviceDidFinishScan.msg")) {
                        AppLogger.info("QuestionBelreRioFragment", action);
                        com.google.protobuf.z0_2.w(fragment.scanSession.networkCallback);
                    }
                } else if (fragment.viewModel.state().d() == BelreRioState.SCANNING) {
                    fragment.viewModel.setState(BelreRioState.CONNECTED_TO_SCAN_SNAP_DEVICE);
                    com.google.protobuf.z0_2.v(intent.getSerializableExtra("com.fujitsu.pfu.mobile.device.notify.SSDeviceDidScanPage.data"));
                    // The scanned page data cannot be handled; this path always fails.
                    throw null;
                }
                break;
            default:
                String action2 = intent.getAction();
                Objects.requireNonNull(action2);
                switch (action2) {
                    case "android.net.wifi.STATE_CHANGE":
                        NetworkInfo networkInfo = intent.getParcelableExtra("networkInfo");
                        // Only Wi-Fi network changes are handled; other network types fall through
                        // to break.
                        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            WifiInfo info = fragment.wifiManager.getConnectionInfo();
                            AppLogger.logRecord("QuestionBelreRioFragment", "Connected WiFi network: BSSID :: " + info.getBSSID() + "SSID :: " + info.getSSID());
                            // getSSID wraps the name in double quotes when it decodes as UTF-8, so
                            // the prefix test includes the opening quote. This test is
                            // case-sensitive, unlike the scan-result test below, and a match
                            // leaves all state untouched.
                            if (info.getSSID() != null && info.getSSID().startsWith("\"iX")) {
                                return;
                            }
                            // On a connection to any other network, a running connect thread is
                            // stopped, and the model goes back to searching with the chosen
                            // network cleared.
                            if (fragment.connectTask != null && fragment.connectTask.running) {
                                fragment.connectTask.cancel();
                            }
                            fragment.viewModel.setState(BelreRioState.SEARCHING_WIFI);
                            fragment.viewModel.setBelreRioNetwork("");
                        }
                        break;
                    case "android.net.wifi.SCAN_RESULTS":
                        List<ScanResult> scanResults = fragment.wifiManager.getScanResults();
                        for (ScanResult scanResult : scanResults) {
                            // Upper-casing makes the test case-insensitive, so ix, Ix and IX all
                            // match.
                            if (scanResult.SSID != null && scanResult.SSID.toUpperCase().startsWith("IX")) {
                                // The state only advances from SEARCHING_WIFI, so a later scan
                                // result does not pull a connected or scanning session back to
                                // found.
                                if (fragment.viewModel.state().d() == BelreRioState.SEARCHING_WIFI) {
                                    fragment.viewModel.setState(BelreRioState.FOUND_SCAN_SNAP_DEVICE);
                                }
                                com.google.protobuf.z0_2.w(fragment.scanSession.networkCallback);
                                // While either thread is running no new one starts, so repeated
                                // scan results do not spawn parallel connection attempts.
                                if (fragment.discoveryTask != null && fragment.discoveryTask.running) {
                                    return;
                                }
                                if (fragment.connectTask != null && fragment.connectTask.running) {
                                    return;
                                }
                                if (fragment.discoveryTask != null && fragment.discoveryTask.running) {
                                    fragment.discoveryTask.cancel();
                                }
                                fragment.discoveryTask = new BelreRioWifiConnectThread(fragment, scanResult);
                                fragment.discoveryTask.start();
                                // Returning here means only the first matching scan result is used
                                // per broadcast.
                                return;
                            }
                        }
                        break;
                }
        }
    }
}

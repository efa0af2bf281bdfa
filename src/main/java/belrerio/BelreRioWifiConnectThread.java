/*
 * Moves the phone onto the device's Wi-Fi access point, named by a ScanResult, and then hands off
 * to a new BelreRioDeviceConnectThread. Each step updates the fragment's view model. When no
 * attempt has been made yet, or w_2.k over the last stamp exceeds 8, the step either sees that the
 * current connection already carries the SSID and stops, or retries the join. Up to API 29 the
 * join uses WifiManager network configurations; above that it requests a network with a
 * WifiNetworkSpecifier and a WifiNetworkCallback.
 */
package belrerio;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.util.Log;

import com.renravik.drivers.questions.BelreRioQuestionFragment;
import com.renravik.drivers.questions.BelreRioState;
import com.renravik.drivers.util.AppLog;

import java.lang.ref.WeakReference;
import java.util.List;

import p1.t1_2;

import threads.ConnectionThread;

import zk.w_2;

/*
 * - android device connects to BelreRio's access point
 * - once connected, start the thread that connects to the BelreRio device
 */
public final class BelreRioWifiConnectThread extends ConnectionThread {

    public final WeakReference<BelreRioQuestionFragment> activityRef;

    public final ScanResult scanResult;

    public zk.b_2 lastAttempt;

    public int attemptCount = 0;

    /**
     * Callback from the previous attempt above API 29, kept so each retry can unregister it before
     * requesting again.
     */
    private WifiNetworkCallback pendingCallback;

    public BelreRioWifiConnectThread(BelreRioQuestionFragment activity, ScanResult scanResult) {
        super("ConnectToBelreRioWifiThread");
        this.activityRef = new WeakReference<>(activity);
        this.scanResult = scanResult;
    }

    @Override
    public String getThreadName() {
        return "ConnectToBelreRioWifiThread";
    }

    @Override
    public boolean step() {
        // Set on every step, even between attempts, so the shown state and network name stay on
        // the Wi-Fi phase until the thread stops.
        this.activityRef.get().viewModel.setState(BelreRioState.CONNECTING_TO_SCAN_SNAP_WIFI);
        this.activityRef.get().viewModel.setBelreRioNetwork(this.scanResult.SSID);

        // Same gating as the device thread but with a threshold of 8: the first step attempts at
        // once, and later ones wait until w_2.k over lastAttempt exceeds 8.
        if (lastAttempt == null || w_2.k(lastAttempt, new zk.b_2()).a > 8) {
            final WifiInfo info = this.activityRef.get().wifiManager.getConnectionInfo();
            // getSSID normally returns the name wrapped in double quotes, so a substring test
            // against the raw scan SSID matches either form. It also matches any longer SSID that
            // contains this one.
            if (info.getSSID().contains(this.scanResult.SSID)) {
                AppLog.info("ConnectToBelreRioWifiThread", "Connection with BelreRio Wifi appears successful, stopping thread...");
                //connect to the BelreRio device, replacing a running device thread
                BelreRioQuestionFragment fragment = this.activityRef.get();
                ConnectionThread deviceThread = fragment.deviceConnectThread;
                // A running device thread is stopped before its field is overwritten, since
                // afterwards the fragment no longer refers to it. Returning false then ends this
                // thread, as the log states.
                if (deviceThread != null && deviceThread.running) {
                    deviceThread.stopThread();
                }
                (fragment.deviceConnectThread = new BelreRioDeviceConnectThread(fragment)).start();
                return false;
            }

            attemptCount++;
            // Stamped before the join is tried, so a failed or throwing attempt still waits for
            // the next interval.
            lastAttempt = new zk.b_2();

            AppLog.info("ConnectToBelreRioWifiThread", "Connecting to BelreRio Wifi, attempt: " + attemptCount);

            ScanResult result = this.scanResult;
            WeakReference<BelreRioQuestionFragment> activityRef = this.activityRef;
            try {
                // Quotes are stripped only to derive the password; ssid keeps the scan text
                // unchanged for the configuration and the specifier.
                String networkSSID = result.SSID.replace("\"", "");
                String ssid = result.SSID;
                // the password is the part of the SSID after the first dash
                String networkPass = networkSSID.split("-")[1];

                AppLog.info("ConnectToBelreRioWifiThread", "SSID " + result.SSID + " Security : " + result.capabilities);

                //For Q and below
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                    WifiConfiguration conf = new WifiConfiguration();
                    // WifiConfiguration takes a plain-text SSID wrapped in double quotes, and the
                    // configured-networks loop below matches that same quoted form.
                    conf.SSID = "\"" + ssid + "\"";
                    conf.status = WifiConfiguration.Status.ENABLED;
                    conf.priority = 40;

                    // For WEP Network type
                    if (result.capabilities.toUpperCase().contains("WEP")) {
                        AppLog.info("ConnectToBelreRioWifiThread", "Configuring WEP");
                        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                        conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                        conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                        conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
                        conf.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
                        conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                        conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);

                        // Check If password is in HEX
                        if (networkPass.matches("^[0-9a-fA-F]+$")) {
                            conf.wepKeys[0] = networkPass;
                        } else {
                            conf.wepKeys[0] = "\"".concat(networkPass).concat("\"");
                        }

                        conf.wepTxKeyIndex = 0;

                    } else if (result.capabilities.toUpperCase().contains("WPA")) { // For WPA Network

                        AppLog.info("ConnectToBelreRioWifiThread", "Configuring WPA");

                        conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                        conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
                        conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                        conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);

                        // WPA passphrases are stored quoted, marking them as ASCII text rather
                        // than a raw hex key.
                        conf.preSharedKey = "\"" + networkPass + "\"";

                    } else { // For OPEN Network

                        AppLog.info("ConnectToBelreRioWifiThread", "Configuring OPEN network");

                        conf.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
                        conf.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
                        conf.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
                        conf.allowedAuthAlgorithms.clear();
                        conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
                        conf.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
                        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
                        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
                        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
                        conf.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
                    }
                    // addNetwork returns the new network id, or -1 on failure. The result is only
                    // logged, because the loop below finds the entry by SSID instead.
                    int addResult = activityRef.get().wifiManager.addNetwork(conf);
                    AppLog.info("ConnectToBelreRioWifiThread", "Add result " + addResult);

                    List<WifiConfiguration> list = activityRef.get().wifiManager.getConfiguredNetworks();
                    // Only the first configured entry whose quoted SSID matches is used. If none
                    // matches, nothing is switched and the next attempt tries again.
                    for (WifiConfiguration i : list) {
                        if (i.SSID != null && i.SSID.equals("\"" + ssid + "\"")) {
                            Log.e("ConnectToBelreRioWifiThread", "WifiConfiguration SSID " + i.SSID);

                            // Disconnects first so enableNetwork with true and reconnect switch
                            // over to the BelreRio network.
                            boolean isDisconnected = activityRef.get().wifiManager.disconnect();
                            Log.e("ConnectToBelreRioWifiThread", "isDisconnected : " + isDisconnected);

                            boolean isEnabled = activityRef.get().wifiManager.enableNetwork(i.networkId, true);
                            Log.e("ConnectToBelreRioWifiThread", "isEnabled : " + isEnabled);

                            boolean isReconnected = activityRef.get().wifiManager.reconnect();
                            Log.e("ConnectToBelreRioWifiThread", "isReconnected : " + isReconnected);

                            break;
                        }
                    }
                } else {
                    //Above Q
                    t1_2.h();
                    // The specifier carries the raw SSID and the derived password as a WPA2
                    // passphrase, whatever security the scan reported.
                    WifiNetworkSpecifier specifier = t1_2.c().setSsid(ssid).setWpa2Passphrase(networkPass).build();

                    NetworkRequest request = new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).setNetworkSpecifier(specifier).build();

                    ConnectivityManager connectivityManager = (ConnectivityManager) activityRef.get().q().getSystemService(Context.CONNECTIVITY_SERVICE);
                    // Releases the previous attempt's callback first; an IllegalArgumentException
                    // means it was no longer registered, and it is ignored.
                    if (pendingCallback != null) {
                        try {
                            connectivityManager.unregisterNetworkCallback(pendingCallback);
                        } catch (IllegalArgumentException ignored) {
                            // already unregistered elsewhere
                        }
                    }
                    WifiNetworkCallback callback = new WifiNetworkCallback();
                    connectivityManager.requestNetwork(request, callback);
                    pendingCallback = callback;

                    // Also stored in the fragment's static networkCallback field, which each
                    // attempt overwrites.
                    BelreRioQuestionFragment.networkCallback = callback;
                }
            } catch (Exception ex) {
                // fall back to the found-device state
                activityRef.get().viewModel.setState(BelreRioState.FOUND_SCAN_SNAP_DEVICE);
                // The message is logged and the thread keeps running, so the next interval
                // retries. The state set just above is overwritten by the next step.
                AppLog.errorMessage("ConnectToBelreRioWifiThread", ex.getMessage());
            }
        }

        return true;
    }
}

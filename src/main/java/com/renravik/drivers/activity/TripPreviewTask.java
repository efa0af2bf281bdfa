/*
 * Fetches a driver's trips from the server over a plain TCP socket and answers each one, behind a
 * progress dialog. onPreExecute shows a cancellable spinner whose cancel closes the socket and
 * both streams. doInBackground connects, sends a PreviewMessage, then reads lines, parsing each
 * trip and writing back either a result or a failure message. onPostExecute dismisses the dialog,
 * shows a toast when no trips arrived and asks the activity to show its fragment. The connection
 * objects are fields so that a cancel on the main thread can close them while the background
 * thread is blocked reading; the activity is held weakly, and each phase does nothing once it is
 * gone.
 */
package com.renravik.drivers.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.renravik.drivers.model.DataMessage;
import com.renravik.drivers.model.PreviewMessage;
import com.renravik.drivers.model.ProcessTripResultMessage;
import com.renravik.drivers.service.LocationService;
import com.renravik.drivers.service.MessageProcessService;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.PreferencesUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;

import nl.filogic.drivers.R;

import com.renravik.drivers.enums.FailureType;
import com.renravik.drivers.model.MessageType;
import com.renravik.drivers.enums.TripPlanningType;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonPrimitive;

import app.bootstrap.LnvJson;

public final class TripPreviewTask extends AsyncTask<Void, Object, Integer> {
    public final String tripNumber;
    public final int tripIndex;
    public final String clientName;
    public final String driverNumber;
    public final WeakReference<PreviewActivity> activityRef;
    /**
     * Null until doInBackground opens the connection; the cancel listener closes whichever of
     * these three are set.
     */
    public Socket socket;
    public BufferedReader reader;
    public DataOutputStream writer;
    /**
     * Created in onPreExecute and set back to null in onPostExecute.
     */
    public ProgressDialog progressDialog;

    public TripPreviewTask(PreviewActivity activity, String tripNumber, int tripIndex, String driverNumber, String clientName) {
        this.activityRef = new WeakReference<>(activity);
        this.tripNumber = tripNumber;
        this.tripIndex = tripIndex;
        this.clientName = clientName;
        this.driverNumber = driverNumber;
    }

    /**
     * Fills in the device, location and identity fields shared by trip result messages.
     */
    public static void populateMessage(Context context, ProcessTripResultMessage  messageObj, String clientName, String driverNumber) {
        Location location = LocationService.getLastLocation();

        messageObj.setMessageNumber("0");
        messageObj.setLocation(location);
        messageObj.setImei(LnvJson.getImei(context));
        // Fix status is only set once a last location is known.
        if (location != null) {
            messageObj.setFixStatus(LnvJson.getFixStatus(context, location.getAccuracy(), LocationService.lastStopTime));
        }
        messageObj.setMobileId(AppPreferences.getMobileId(context));
        messageObj.setProviderName(LnvJson.getProviderName(context));
        messageObj.setProviderNumber(LnvJson.getProviderNumber(context));
        // The clientName and driverNumber parameters set just below replace these preference
        // values, so the message carries the parameters.
        messageObj.setClientName(PreferencesUtil.getString2(context, "PREF_CLIENT_NAME"));
        messageObj.setDriverNumber(PreferencesUtil.getString2(context, "PREF_DRIVER_NR"));
        messageObj.setClientName(clientName);
        messageObj.setDriverNumber(driverNumber);
        messageObj.setVersionName("24.3.22_FI");
        // The second call replaces the first, so the version name sent is "1505".
        messageObj.setVersionName(String.valueOf(1505));
        messageObj.setCellId(LnvJson.getCellId(context));
        messageObj.setBatteryLevel(LnvJson.getBatteryLevel(context));
        messageObj.setMileage(AppPreferences.getMileage(context));
        messageObj.setAndroidVersion(Build.VERSION.RELEASE);
    }

    @Override // android.os.AsyncTask
    public final Integer doInBackground(Void... params) {
        // count is only a loop flag (0 keeps reading, 1 stops); trips is the running total that is
        // returned.
        int count = 0;
        int trips = 0;
        if (this.activityRef.get() != null) {
            PreviewActivity activity = this.activityRef.get();

            // Host and port come from the default shared preferences, falling back to the resource
            // defaults.
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
            String ipaddr = prefs.getString("pref_ip", activity.getString(R.string.default_ip));
            int port = Integer.parseInt(prefs.getString("pref_port", activity.getString(R.string.default_port)));

            // Without an IMEI no connection is made and the task returns 0.
            if (LnvJson.getImei(activity) != null) {
                try {
                    socket = new Socket();
                    // A silent server makes readLine throw after 20 s, and the connect attempt
                    // gives up after 2.5 s; both raise IOExceptions that end in the catch below.
                    socket.setSoTimeout(20000);
                    socket.connect(new InetSocketAddress(ipaddr, port), 2500);
                    AppLogger.info("IP", "onStartCommand. IP: " + ipaddr + " Port:" + port);
                    // Replies are decoded as ISO-8859-15, and requests go out through writeBytes,
                    // which writes only the low byte of each char.
                    reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), Charset.forName("ISO-8859-15")));
                    writer = new DataOutputStream(socket.getOutputStream());
                    PreviewMessage messageObj = new PreviewMessage(this.driverNumber, this.tripNumber, LnvJson.getImei(activity), String.valueOf(1505),
                            LnvJson.getProviderName(activity), LnvJson.getProviderNumber(activity), "24.3.22_FI");

                    AppLogger.logRecord("-->", messageObj.toString());
                    // Each request is one line ended by CRLF, built from the message's toString.
                    writer.writeBytes(messageObj + "\r\n");

                    // Reads server lines until a trip list or the end marker has been handled
                    String response;
                    // Loops until a JSON trip list or the end marker arrives; a single-trip line
                    // does not end the loop. readLine returns null when the server closes, which
                    // then ends the loop.
                    while (count == 0) {
                        response = reader.readLine();
                        if (response == null) {
                            break;
                        }
                        AppLogger.info("<--", response);

                        // Both prefixes are 13 characters long, so substring(13) leaves only the
                        // payload: the line #DO MSG=%LST%["A1","A2"] becomes ["A1","A2"].
                        if (response.startsWith("#DO MSG=%RIT%") || response.startsWith("#DO MSG=%LST%")) {
                            response = response.substring(13);
                            ArrayList<JsonElement> items = new ArrayList<>();
                            // A bracketed payload is a JSON array with one trip per element, each
                            // turned into a string or JsonNull; any other payload is taken as a
                            // single trip string as it stands.
                            if (response.startsWith("[") && response.endsWith("]")) {
                                for (JsonElement element : AppSettings.gson.fromJson(response, JsonArray.class)) {
                                    String value = element.isJsonNull() ? null : element.getAsString();
                                    items.add(value == null ? JsonNull.INSTANCE : new JsonPrimitive(value));
                                }
                                count = 1;
                            } else {
                                items.add(new JsonPrimitive(response));
                            }
                            // trips counts every item, JSON nulls included, even if parsing it
                            // fails later.
                            trips += items.size();

                            // Each trip is parsed and answered; a parse failure is reported back to the server
                            for (JsonElement item : items) {
                                // A JsonNull item is passed to the parser as null.
                                final String s = item.isJsonNull() ? null : item.getAsString();
                                try {
                                    ProcessTripResultMessage  messageObj1 = MessageProcessService.parseTripMessage(activity, MessageProcessService.tripParser, s, tripNumber, tripIndex);
                                    // tripNumber holds the driver number (PreviewMessage above takes it as
                                    // such), so the reply carries the driver number.
                                    populateMessage(this.activityRef.get(), messageObj1, this.clientName, this.tripNumber);

                                    // With login trip sync enabled, the reply goes out with type
                                    // NRL and data "5" instead.
                                    if (AppSettings.CONFIG.isLoginSyncTripsEnabled()) {
                                        messageObj1.setType(MessageType.NRL);
                                        messageObj1.setData("5");
                                    }

                                    AppLogger.logRecord("-->", messageObj1.toString());
                                    writer.writeBytes(messageObj1 + "\r\n");
                                    // Exactly one server line is read and logged after each
                                    // successful reply; the failure path below sends its message
                                    // without reading.
                                    AppLogger.info("<--", reader.readLine());
                                } catch (Exception e) {
                                    AppLogger.errorWithException("PREVIEW_ACTIVITY", "failed parsing trip", e, true);
                                    TripPlanningType type = MessageProcessService.tripParser.getTripPlanningType(this.activityRef.get());
                                    DataMessage  messageObj1 = ProcessTripResultMessage.failure(FailureType.ERROR_PARSING, type, s);

                                    AppLogger.logRecord("-->", messageObj1.toString());
                                    writer.writeBytes(messageObj1 + "\r\n");
                                }
                            }
                        }
                        // Checked on every line, trip lines included; a line that matches neither
                        // prefix is only logged.
                        if (response.startsWith("#DO MSG=%END%")) {
                            count = 1;
                        }
                    }

                    AppLogger.info("CLOSED", "CONNECTION CLOSED");
                    reader.close();
                    socket.close();
                    writer.close();
                } catch (IOException e) {
                    FirebaseCrashlytics.getInstance().recordException(e);
                    e.printStackTrace();
                }
            }
        }
        // Returns the number of trips received; 0 makes onPostExecute show the no-trips toast.
        return trips;
    }

    @Override // android.os.AsyncTask
    public final void onPostExecute(Integer size) {
        super.onPostExecute(size);
        if (this.activityRef.get() != null) {
            PreviewActivity act = this.activityRef.get();
            try {
                if (this.progressDialog != null && this.progressDialog.isShowing()) {
                    this.progressDialog.dismiss();
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            } finally {
                this.progressDialog = null;
            }
            // showFragment below runs whether or not any trip arrived.
            if (size == 0) {
                Toast.makeText(act, R.string.toast_trips_no_trips_available, Toast.LENGTH_LONG).show();
            }
            act.showFragment();
        }
    }

    @Override // android.os.AsyncTask
    public final void onPreExecute() {
        if (this.activityRef.get() == null) {
            return;
        }
        Context context = this.activityRef.get();

        progressDialog = new ProgressDialog(context);
        // Being cancelable lets the back key cancel the dialog, which fires the listener set
        // below.
        progressDialog.setCancelable(true);
        progressDialog.setMessage(context.getString(R.string.trips_label_retrieving_trips));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.show();
        // Closing the socket here, on the main thread, makes the blocked readLine in
        // doInBackground throw. The task then returns the trips counted so far, and onPostExecute
        // still runs, since the task itself is not cancelled.
        progressDialog.setOnCancelListener(dialog -> {
            try {
                if (socket != null) {
                    socket.close();
                }
                if (reader != null) {
                    reader.close();
                }
                if (writer != null) {
                    writer.close();
                }
            } catch (IOException e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                AppLogger.info("OnCancel", "" + e.getMessage());
            }
        });
    }
}

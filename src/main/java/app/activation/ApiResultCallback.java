/*
 * Receives the outcome of several different network requests and routes each one to the screen or
 * service that sent it. The kind field picks the request: 0 app activation, 1 device migration, 2
 * licence plate lookup, 3 version post, 4 contacts, 5 geofence list, 6 Centric login, and any
 * other value the app version check. Method a handles a call that ended with a Throwable, and
 * method b handles a call that produced a response. Both switch on the same kind and cast target
 * to the type that kind expects. Results go on as dialogs, toasts, stored preferences, database
 * rows, a follow-up request or a version callback.
 */
package app.activation;

import app.ui.StopDetailHost;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.renravik.drivers.activation.fragment.ActivationManualFragment;
import com.renravik.drivers.activation.fragment.ActivationMigrationFragment;
import com.renravik.drivers.activity.BaseDetailActivity;
import com.renravik.drivers.activity.UpdateAppActivity;
import com.renravik.drivers.model.GeoFence;
import com.renravik.drivers.net.ApiService;
import com.renravik.drivers.net.model.ActivateAppResponse;
import com.renravik.drivers.net.model.CanBusGetResponse;
import com.renravik.drivers.net.model.CheckVersionResponse;
import com.renravik.drivers.net.model.ConnectAppToIdResponse;
import com.renravik.drivers.service.LocationService;
import com.renravik.drivers.tms.centric.CentricLoginActivity;
import com.renravik.drivers.tms.centric.api.RaldaToQueueService;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppPreferences;

import gl.u0_2;

import java.util.List;
import java.util.Locale;

import nl.filogic.drivers.R;

import sa.i6_2;

// Network callback shared by several screens; kind selects the request it handles
// and target is the screen or service that issued it.
public final class ApiResultCallback implements gl.k_2 {
    public final int kind;
    public final Object target;

    /**
     * Arguments come as target, then kind. Nothing checks that they fit together: each branch
     * casts target to its own type, so a target of another type for the given kind fails with a
     * ClassCastException when the result arrives.
     */
    public ApiResultCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kinds 0, 1 and 6 tell the user, the default kind reports an empty result to its callback,
     * and kinds 2 to 5 only write a log entry.
     */
    @Override
    public final void a(gl.h_2 call, Throwable error) {
        switch (kind) {
            case 0: {
                AppLogger.logFailure("ActivationActivity", "failed calling activation api", error, false);
                ActivationManualFragment activationManualFragment = (ActivationManualFragment) this.target;
                // Closes the progress started for the request before the network error dialog
                // appears; kind 1 below ends its failure the same way.
                activationManualFragment.dismissProgress();
                activationManualFragment.showDialogWithFlag(R.string.activation_error_network_title, R.string.activation_error_network_message, false);
                break;
            }
            case 1: {
                AppLogger.logFailure("ActivationActivity", "failed connecting device to id", error, true);
                ActivationMigrationFragment activationMigrationFragment = (ActivationMigrationFragment) this.target;
                activationMigrationFragment.dismissProgress();
                activationMigrationFragment.showDialogWithFlag(R.string.activation_error_network_title, R.string.activation_error_network_message, false);
                break;
            }
            case 2:
                AppLogger.warn("BaseStopsActivity", "failed fetching license plate");
                break;
            case 3:
                AppLogger.logFailure("UpdateAppActivity", "postVersion request failed", error, false);
                break;
            case 4:
                AppLogger.logFailure("ContactFragment", "failed getting contacts", error, false);
                break;
            case 5:
                // If the Throwable has no message, String.format writes the text null into the log
                // line.
                AppLogger.warn("LOCATIONSERVICE", String.format("failed fetching geoFence list, reason:%s", error.getMessage()));
                break;
            case 6: {
                Context context = (CentricLoginActivity) this.target;
                // Toast duration 0 is Toast.LENGTH_SHORT; the login screen stays open and no
                // activity result is set on this path.
                Toast.makeText(context, context.getString(R.string.toast_login_error_occurred), 0).show();
                break;
            }
            default: {
                AppLogger.logFailure("GLOBAL_HELPER", "checking new version failed", error, false);
                com.renravik.drivers.util.VersionCheckCallback callback = (com.renravik.drivers.util.VersionCheckCallback) this.target;
                // target may be null for this kind and is then skipped; otherwise the failure is
                // reported as no version name, no link, no update and no response body.
                if (callback != null) {
                    callback.onVersionResult(null, null, false, null);
                }
                break;
            }
        }
    }

    /**
     * Each kind casts response.b to its own body type and takes its success branch only when
     * response.a.e() is true; response.a.c is read as the status code by kinds 0 and 3, and
     * response.c only by kind 6.
     */
    @Override
    public final void b(gl.h_2 call, gl.u0_2 response) {
        switch (kind) {
            case 0: {
                if (response.a.e()) {
                    ActivateAppResponse activateAppResponse = (ActivateAppResponse) response.b;
                    if (activateAppResponse != null) {
                        ActivationManualFragment activationManualFragment = (ActivationManualFragment) this.target;
                        int flags = ActivationManualFragment.DEFAULT_FLAGS;
                        String deviceIdentifier = app.bootstrap.LnvJson.buildJson(activationManualFragment.getContext(), false);
                        // The progress stays open here: a second request is sent with the device
                        // identifier built by LnvJson.buildJson and the token from this response,
                        // and AppIdsCallback, which keeps the fragment, that identifier and this
                        // response, finishes the flow.
                        ApiService.getClientServiceApi().activateApp(deviceIdentifier, activateAppResponse.getToken()).B(new AppIdsCallback(activationManualFragment, deviceIdentifier, activateAppResponse));
                    } else {
                        AppLogger.warn("ActivationActivity", "couldn't parse body to ActivateAppResponse");
                        ActivationManualFragment activationManualFragment = (ActivationManualFragment) this.target;
                        activationManualFragment.dismissProgress();
                        activationManualFragment.showDialogWithFlag(R.string.activation_error_invalid_response_title, R.string.activation_error_invalid_response_message, false);
                    }
                } else {
                    int statusCode = response.a.c;
                    AppLogger.warn("ActivationActivity", String.format(Locale.getDefault(), "activating app finished with status code %d", Integer.valueOf(statusCode)));
                    ActivationManualFragment activationManualFragment = (ActivationManualFragment) this.target;
                    activationManualFragment.dismissProgress();
                    // Status 400 or 401 is shown as wrong credentials, 404 as no apps available,
                    // and anything else as unexpected; for example 500 leads to the
                    // unexpected-error dialog.
                    if (statusCode == 400 || statusCode == 401) {
                        activationManualFragment.showDialogWithFlag(R.string.activation_error_invalid_credentials_title, R.string.activation_error_invalid_credentials_message, false);
                    } else if (statusCode == 404) {
                        activationManualFragment.showDialogWithFlag(R.string.activation_error_no_apps_available_title, R.string.activation_error_no_apps_available_message, false);
                    } else {
                        activationManualFragment.showDialogWithFlag(R.string.activation_error_unexpected_title, R.string.activation_error_unexpected_message, false);
                    }
                }
                break;
            }
            case 1: {
                // With a body, sign-in continues with its jwt and server message and the progress
                // is left to that step; on the error side the whole response goes to
                // onConnectFinished instead of being judged here.
                if (response.a.e()) {
                    ConnectAppToIdResponse connectAppToIdResponse = (ConnectAppToIdResponse) response.b;
                    if (connectAppToIdResponse != null) {
                        ((ActivationMigrationFragment) this.target).signInWithToken(connectAppToIdResponse.getJwt(), connectAppToIdResponse.getServerMessage(), false, true);
                    } else {
                        AppLogger.warn("ActivationActivity", "couldn't parse body to ConnectAppToIdResponse");
                        ActivationMigrationFragment activationMigrationFragment = (ActivationMigrationFragment) this.target;
                        activationMigrationFragment.dismissProgress();
                        activationMigrationFragment.showDialogWithFlag(R.string.activation_error_invalid_response_title, R.string.activation_error_invalid_response_message, false);
                    }
                } else {
                    ((ActivationMigrationFragment) this.target).onConnectFinished(response);
                }
                break;
            }
            case 2:
                // Only a success with a body writes anything; every other outcome returns without
                // logging. The licence value is stored under PREF_LICENSE_PLATE_OF_MOBILE_ID
                // through the application context.
                if (response.a.e()) {
                    CanBusGetResponse canBusGetResponse = (CanBusGetResponse) response.b;
                    if (canBusGetResponse != null) {
                        String licensePlate = canBusGetResponse.getLicense();
                        BaseDetailActivity baseDetailActivity = (BaseDetailActivity) this.target;
                        el.d_2 dateFormatter = AppPreferences.dateTimeFormat;
                        com.renravik.drivers.util.PreferencesUtil.putString(baseDetailActivity.getApplicationContext(), "PREF_LICENSE_PLATE_OF_MOBILE_ID", licensePlate);
                        return;
                    }
                    return;
                }
                return;
            case 3: {
                // The status and body are logged before the outcome is checked, so failed posts
                // are recorded as well.
                AppLogger.info("UpdateAppActivity", String.format(Locale.getDefault(), "postVersion request finished with statusCode %d and response %s", Integer.valueOf(response.a.c), response.b));
                if (response.a.e()) {
                    UpdateAppActivity updateAppActivity = (UpdateAppActivity) this.target;
                    // On success the post status becomes 1, and 1505, the same constant the
                    // default kind compares version codes against, is stored as the last version
                    // number; on any other status both preferences keep their old values.
                    com.renravik.drivers.util.PreferencesUtil.putInt(1, updateAppActivity.getApplicationContext(), "PREF_DC_POST_STATUS");
                    com.renravik.drivers.util.PreferencesUtil.putInt(1505, updateAppActivity.getApplicationContext(), "PREF_DC_LAST_VERSION_NUMBER");
                    return;
                }
                return;
            }
            case 4: {
                StopDetailHost stopDetailHost = (StopDetailHost) this.target;
                Context appContext = stopDetailHost.getContext();
                // Stores the returned body on success statuses, then refreshes
                // so the screen reads the new list.
                if (response.a.e()) {
                    String jsonString = com.renravik.drivers.util.AppSettings.gson.i(response.b);
                    el.d_2 dateFormatter = AppPreferences.dateTimeFormat;
                    com.renravik.drivers.util.PreferencesUtil.putString(appContext, "PREF_CONTACT_LIST", jsonString);
                }
                // refresh runs on every response, also when nothing was stored.
                stopDetailHost.refresh();
                break;
            }
            case 5: {
                if (response.a.e()) {
                    List list = (List) response.b;
                    LocationService mgLocationService = (LocationService) this.target;
                    com.renravik.drivers.dao.CacheCandidate cacheCandidate = com.renravik.drivers.dao.CacheCandidate.getInstance(mgLocationService.getApplicationContext());
                    // The writable database is opened once and kept on the shared CacheCandidate
                    // instance, so later calls reuse it.
                    if (cacheCandidate.db == null) {
                        cacheCandidate.db = ((com.renravik.drivers.dao.DatabaseHelper) cacheCandidate.helper).getWritableDatabase();
                    }
                    SQLiteDatabase database = (SQLiteDatabase) cacheCandidate.db;
                    // The table is created if missing, then emptied and refilled inside one
                    // transaction. setTransactionSuccessful is reached only if no statement
                    // throws; otherwise endTransaction rolls everything back and the previous rows
                    // stay. An empty list leaves the table empty.
                    database.beginTransaction();
                    try {
                        database.execSQL("CREATE TABLE IF NOT EXISTS geo_fence (id INTEGER PRIMARY KEY, name VARCHAR,latitude REAL,longitude REAL,radius REAL)");
                        database.execSQL("DELETE FROM geo_fence");
                        // One ContentValues is reused; each row sets all five keys, so no value
                        // carries over from the previous fence.
                        ContentValues contentValues = new ContentValues();
                        for (GeoFence geoFence : (List<GeoFence>) list) {
                            contentValues.put("id", Integer.valueOf(geoFence.getId()));
                            contentValues.put("name", geoFence.getName());
                            contentValues.put("latitude", Double.valueOf(geoFence.getLatitude()));
                            contentValues.put("longitude", Double.valueOf(geoFence.getLongitude()));
                            contentValues.put("radius", Double.valueOf(geoFence.getRadius()));
                            // insert reports a failed row by returning -1 rather than throwing, so
                            // a row rejected for a duplicate id is skipped and the remaining rows
                            // are still committed.
                            database.insert("geo_fence", null, contentValues);
                        }
                        database.setTransactionSuccessful();
                    } catch (Exception e) {
                        AppLogger.errorWithException("GEO_FENCE_DAO", "setGeoFences() threw an exception", e, true);
                    } finally {
                        database.endTransaction();
                    }
                    break;
                } else {
                    return;
                }
            }
            case 6: {
                if (response.a.e()) {
                    CentricLoginActivity centricLoginActivity = (CentricLoginActivity) this.target;
                    // The greeting uses the stored email preference, or the word user when none is
                    // stored.
                    String signedInMessage = centricLoginActivity.getString(R.string.toast_centric_signed_in_as, com.renravik.drivers.util.PreferencesUtil.getStringWithDefault(centricLoginActivity, "email", "user"));
                    Toast.makeText(centricLoginActivity, signedInMessage, 0).show();
                    ye.t_2 authenticationResponse = (ye.t_2) response.b;
                    if (authenticationResponse != null) {
                        Context context = centricLoginActivity;
                        // Values under the keys refresh_token and access_token are stored as
                        // refresh_token and bearer_token, and the signed-in flag is set only when
                        // a body is present; the queue service start, RESULT_OK and finish run
                        // either way.
                        com.renravik.drivers.util.PreferencesUtil.putString(context, "refresh_token", authenticationResponse.D("refresh_token").y());
                        com.renravik.drivers.util.PreferencesUtil.putString(context, "bearer_token", authenticationResponse.D("access_token").y());
                        app.centric.CentricAuthService.Companion.getInstance(centricLoginActivity).setSignedIn(true);
                    }
                    centricLoginActivity.startService(new Intent(centricLoginActivity, RaldaToQueueService.class));
                    centricLoginActivity.setResult(-1, null);
                    centricLoginActivity.finish();
                    break;
                } else {
                    try {
                        ak.k0_2 errorBody = response.c;
                        // The error body is parsed into the same type as the success body, and its
                        // error_description, if present, is toasted. Any exception from reading or
                        // parsing is swallowed, so setResult(0), RESULT_CANCELED, always follows
                        // and the activity stays open.
                        ye.t_2 authenticationResponse = (ye.t_2) new ye.m_2().c(ye.t_2.class, errorBody.r());
                        if (authenticationResponse != null && authenticationResponse.a.containsKey("error_description")) {
                            Toast.makeText((CentricLoginActivity) this.target, authenticationResponse.D("error_description").y(), 0).show();
                        }
                    } catch (Exception e) {
                    }
                    ((CentricLoginActivity) this.target).setResult(0, null);
                }
                break;
            }
            default: {
                if (response.a.e()) {
                    // These defaults mean every branch that finds no update reports a null name, a
                    // null link and false.
                    String versionName = null;
                    boolean updateAvailable = false;
                    String downloadLink;
                    CheckVersionResponse checkVersionResponse = (CheckVersionResponse) response.b;
                    if (checkVersionResponse != null) {
                        // Checks run in order and the first match wins: version code 0, then the
                        // link test, then a code below 1505, then a code equal to 1505, then the
                        // name test. For example, a code of 1506 with link and name passes all of
                        // them and reports an update; 1505 only logs that it is installed; 1504
                        // logs that the current version is higher.
                        if (checkVersionResponse.getVersionCode().intValue() == 0) {
                            AppLogger.warn("GLOBAL_HELPER", String.format(Locale.getDefault(), "current version %d is unknown in DC, can't update the app", 1505));
                            downloadLink = null;
                        } else if (i6_2.B(checkVersionResponse.getDownloadLink())) {
                            AppLogger.warn("GLOBAL_HELPER", String.format(Locale.getDefault(), "version %d doesn't have a download link, can't update the app", checkVersionResponse.getVersionCode()));
                            downloadLink = null;
                        } else if (1505 > checkVersionResponse.getVersionCode().intValue()) {
                            AppLogger.warn("GLOBAL_HELPER", String.format(Locale.getDefault(), "current version %d has a higher version number than the once returned by DC (%d), can't update the app", 1505, checkVersionResponse.getVersionCode()));
                            downloadLink = null;
                        } else if (1505 == checkVersionResponse.getVersionCode().intValue()) {
                            AppLogger.info("GLOBAL_HELPER", String.format(Locale.getDefault(), "version %d is already installed", checkVersionResponse.getVersionCode()));
                            downloadLink = null;
                        } else if (i6_2.B(checkVersionResponse.getVersionName())) {
                            AppLogger.warn("GLOBAL_HELPER", String.format(Locale.getDefault(), "version with code %d doesn't have a versionName, can't update the app", checkVersionResponse.getVersionCode()));
                            downloadLink = null;
                        } else {
                            AppLogger.info("GLOBAL_HELPER", "a new version " + checkVersionResponse.getVersionCode() + " is available, starting update");
                            versionName = checkVersionResponse.getVersionName();
                            downloadLink = checkVersionResponse.getDownloadLink();
                            updateAvailable = true;
                        }
                    } else {
                        downloadLink = null;
                    }
                    // On a non-success status the branch below gives all-null results, like the
                    // failure path.
                    com.renravik.drivers.util.VersionCheckCallback callback = (com.renravik.drivers.util.VersionCheckCallback) this.target;
                    if (callback != null) {
                        // The parsed body is passed along even when no update was found, so the
                        // listener can read it itself; a null body gives null here.
                        callback.onVersionResult(versionName, downloadLink, updateAvailable, checkVersionResponse);
                    }
                } else {
                    com.renravik.drivers.util.VersionCheckCallback callback = (com.renravik.drivers.util.VersionCheckCallback) this.target;
                    if (callback != null) {
                        callback.onVersionResult(null, null, false, null);
                    }
                }
                break;
            }
        }
    }
}

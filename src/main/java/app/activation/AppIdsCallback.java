/*
 * Takes the list of app ids returned after activation, replaces the stored app_id table with it,
 * and then decides how activation continues. If an id is already bound to this device's
 * identifier, the fragment goes straight on to fetchFcmToken with that id. If none is bound here
 * but at least one id is available, the user is sent to the app id selection screen with the
 * activation token and company id; otherwise a no-apps dialog is shown. Failures and error
 * statuses end the progress and show a matching dialog.
 */
package app.activation;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

import androidx.navigation.fragment.NavHostFragment;

import com.renravik.drivers.activation.fragment.ActivationManualFragment;
import com.renravik.drivers.dao.DatabaseAccessor;
import com.renravik.drivers.net.model.ActivateAppResponse;
import com.renravik.drivers.net.model.GetAppIdsResponse;
import com.renravik.drivers.util.AppLog;
import com.renravik.drivers.util.AppSettings;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import nl.filogic.drivers.R;

// Stores the fetched app ids and either reuses the one bound to this device
// or lets the user pick an available one.
public final class AppIdsCallback implements Callback<GetAppIdsResponse> {
    public final ActivationManualFragment fragment;
    public final String deviceIdentifier;
    public final ActivateAppResponse activateResponse;

    /**
     * All three values come from the first activation step: the fragment to report to, the
     * identifier sent with the request, and the response whose token and company id are passed on.
     */
    public AppIdsCallback(ActivationManualFragment fragment, String deviceIdentifier, ActivateAppResponse activateResponse) {
        this.fragment = fragment;
        this.deviceIdentifier = deviceIdentifier;
        this.activateResponse = activateResponse;
    }

    /**
     * A call that never produced a response is shown as a network error after the progress is
     * closed.
     */
    @Override
    public final void onFailure(Call<GetAppIdsResponse> call, Throwable error) {
        AppLog.errorWithThrowable("ActivationActivity", "failed fetching device list", error, false);
        ActivationManualFragment activationManualFragment = this.fragment;
        activationManualFragment.dismissProgress();
        activationManualFragment.showDialogWithFlag(R.string.activation_error_network_title, R.string.activation_error_network_message, false);
    }

    @Override
    public final void onResponse(Call<GetAppIdsResponse> call, Response<GetAppIdsResponse> response) {
        if (response.isSuccessful()) {
            GetAppIdsResponse getAppIdsResponse = (GetAppIdsResponse) response.body();
            if (getAppIdsResponse != null) {
                List<GetAppIdsResponse.AppId> appIdList = getAppIdsResponse.getIds();
                DatabaseAccessor appIdDao = DatabaseAccessor.getInstance(this.fragment.requireContext());
                if (appIdDao.db == null) {
                    appIdDao.db = appIdDao.helper.getWritableDatabase();
                }
                SQLiteDatabase database = appIdDao.db;
                // The delete and the inserts share one transaction; if any statement throws,
                // endTransaction rolls back and the old rows stay. The write only logs its errors,
                // and the decision below still runs on the fetched list.
                database.beginTransaction();
                try {
                    database.execSQL("DELETE FROM app_id");
                    ContentValues contentValues = new ContentValues();
                    for (GetAppIdsResponse.AppId appId : appIdList) {
                        contentValues.put("app_id", Integer.valueOf(appId.getId()));
                        // Available ids are stored with a null device identifier, bound ids with
                        // the identifier they are bound to; the ContentValues is reused, but both
                        // keys are set on every row.
                        contentValues.put("device_identifier", appId.isAvailable() ? null : appId.getDeviceIdentifier());
                        database.insert("app_id", null, contentValues);
                    }
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    AppLog.errorWithException("AppIdDao", "failed saving appId's", e, true);
                } finally {
                    database.endTransaction();
                }
                // The scan stops at the first id bound to this device; until then it remembers
                // whether any id seen so far is available, and an id with a null device identifier
                // never matches. For example, with id 3 bound elsewhere, id 5 available and no
                // match, containsAvailableApp ends true and selection opens.
                Iterator<GetAppIdsResponse.AppId> it = appIdList.iterator();
                boolean containsAvailableApp = false;
                while (it.hasNext()) {
                    GetAppIdsResponse.AppId appId = it.next();
                    String str = appId.getDeviceIdentifier();
                    if (!this.deviceIdentifier.equals(str)) {
                        if (containsAvailableApp || appId.isAvailable()) {
                            containsAvailableApp = true;
                        }
                    } else {
                        AppLog.info("ActivationActivity", String.format(Locale.getDefault(), "appId %d is already bound to this device, skip select appId step", Integer.valueOf(appId.getId())));
                        // The progress is not dismissed on this path, so it stays up while the
                        // fragment continues with fetchFcmToken.
                        this.fragment.fetchFcmToken(this.activateResponse.getToken(), this.activateResponse.getCompanyId(), null, appId.getId(), this.deviceIdentifier, false, false);
                        return;
                    }
                }
                this.fragment.dismissProgress();
                if (containsAvailableApp) {
                    ActivationManualFragment activationManualFragment = this.fragment;
                    String token = this.activateResponse.getToken();
                    int companyId = this.activateResponse.getCompanyId();
                    androidx.navigation.NavController navController = NavHostFragment.findNavController(activationManualFragment);
                    HashMap<String, Object> hashMap = new HashMap<>();
                    // A null activation token cannot be passed as the required navigation argument
                    // and ends in IllegalArgumentException instead of navigating.
                    if (token != null) {
                        hashMap.put("token", token);
                        hashMap.put("companyId", Integer.valueOf(companyId));
                        navController.getClass();
                        Bundle destinationArguments = new Bundle();
                        if (hashMap.containsKey("token")) {
                            destinationArguments.putString("token", (String) hashMap.get("token"));
                        }
                        if (hashMap.containsKey("companyId")) {
                            destinationArguments.putInt("companyId", ((Integer) hashMap.get("companyId")).intValue());
                        }
                        navController.navigate(R.id.selectAppIdAction, destinationArguments);
                        return;
                    }
                    throw new IllegalArgumentException("Argument \"token\" is marked as non-null but was passed a null value.");
                }
                AppLog.warn("ActivationActivity", "All apps are already bound to a device identifier, can't continue");
                ActivationManualFragment activationManualFragment = this.fragment;
                activationManualFragment.showDialogWithFlag(R.string.activation_error_no_apps_available_title, R.string.activation_error_no_apps_available_message, false);
                return;
            }
            AppLog.warn("ActivationActivity", "couldn't parse body to GetAppIdsResponse");
            ActivationManualFragment activationManualFragment = this.fragment;
            activationManualFragment.dismissProgress();
            activationManualFragment.showDialogWithFlag(R.string.activation_error_invalid_response_title, R.string.activation_error_invalid_response_message, false);
        } else {
            // Status 400 maps to bad request, 401 to an expired token, 403 to an invalid token,
            // and any other code, for example 500, to the unexpected-error dialog.
            int statusCode = response.code();
            AppLog.warn("ActivationActivity", String.format(Locale.getDefault(), "fetching app ids finished with status code %d", Integer.valueOf(statusCode)));
            ActivationManualFragment activationManualFragment = this.fragment;
            activationManualFragment.dismissProgress();
            if (statusCode == 400) {
                activationManualFragment.showDialogWithFlag(R.string.activation_error_bad_request_title, R.string.activation_error_bad_request_message, false);
            } else if (statusCode == 401) {
                activationManualFragment.showDialogWithFlag(R.string.activation_error_token_expired_title, R.string.activation_error_token_expired_message, false);
            } else if (statusCode == 403) {
                activationManualFragment.showDialogWithFlag(R.string.activation_error_token_invalid_title, R.string.activation_error_token_invalid_message, false);
            } else {
                activationManualFragment.showDialogWithFlag(R.string.activation_error_unexpected_title, R.string.activation_error_unexpected_message, false);
            }
        }
    }
}

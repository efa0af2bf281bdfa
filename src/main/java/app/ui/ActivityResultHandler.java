/*
 * Handles the result a questionnaire activity returns to the stops list fragment, in one of two
 * modes chosen by kind: 0 handles the start-trip launcher and any other value handles the
 * finish-trip launcher. Both modes log the result and act only when the result code is -1, which
 * is Activity.RESULT_OK. They then look up the entity by the fragment's client id and driver
 * number plus the returned foreign id and flag. Starting a trip records a start_time answer for
 * the entity and makes it the active manifest. Finishing a trip, for activation type 2, shows a
 * dialog whose OK button ends the charter trip and closes the app.
 */
package app.ui;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.renravik.drivers.dao.EntityDao;
import com.renravik.drivers.model.Entity;
import com.renravik.drivers.model.QuestionnaireResult;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;

import androidx.activity.result.ActivityResultCallback;

import java.util.Locale;

import nl.filogic.drivers.R;

import app.ralbevan.CharterRalbeVanRepository;
import android.app.Activity;
import android.content.Intent;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.joda.time.DateTime;

/**
 * The caller builds one instance per mode with the same fragment; the fragment supplies the lookup
 * keys and the context for preferences and dialogs.
 */
public final class ActivityResultHandler implements ActivityResultCallback<QuestionnaireResult> {
    public final StopsListFragment fragment;
    /**
     * Selects the branch in onActivityResult: 0 means start trip, every other value means finish
     * trip.
     */
    public final int kind;

    public ActivityResultHandler(StopsListFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onActivityResult(QuestionnaireResult obj) {
        int i10 = this.kind;
        StopsListFragment stopsListFragment = this.fragment;
        switch (i10) {
            case 0:
                QuestionnaireResult questionnaireResult = (QuestionnaireResult) obj;
                int i11 = StopsListFragment.INITIAL_INDEX;
                stopsListFragment.getClass();
                int resultCode = questionnaireResult.getResultCode();
                String foreignId = questionnaireResult.getForeignId();
                String flag = questionnaireResult.getFlag();
                AppLogger.trace("BaseStopListFragment", String.format(Locale.getDefault(), "onActivityResult (startTripLauncher) with resultCode %d for entity with foreignId: %s, flag: %s", Integer.valueOf(resultCode), foreignId, flag));
                // A cancelled or any other non-OK result ends here with nothing stored.
                if (resultCode == -1) {
                    EntityDao entityDao = AppSettings.entityDao;
                    String str = stopsListFragment.driverNumber;
                    // The entity is matched on all four keys, so a result for another driver or
                    // client finds nothing; a null match is only logged, and the start is not
                    // recorded.
                    Entity findByKeys = entityDao.findByKeys(stopsListFragment.clientId, foreignId, flag, str);
                    if (findByKeys == null) {
                        AppLogger.warn("BaseStopListFragment", String.format("entity with foreignId: %s, flag: %s doesn't exist, can't continue", foreignId, flag));
                        return;
                    } else {
                        // Stores the current time under start_time, formatted with the DAO's
                        // shared formatter. EntityStateFragment.isArrivalDisabled reads this key
                        // on a stop's parent, so arrival stays disabled for that parent's stops
                        // until this write happens.
                        AppSettings.PreferenceStore.put(findByKeys, "start_time", EntityDao.dateFormat.print(new DateTime()));
                        // requireActivity throws if the fragment is no longer attached when the
                        // result arrives.
                        AppPreferences.setActiveManifest(stopsListFragment.requireActivity(), findByKeys.getForeignId());
                        ((AppSettings) stopsListFragment.requireActivity().getApplicationContext()).getClass();
                        return;
                    }
                }
                return;
            default:
                QuestionnaireResult questionnaireResult2 = (QuestionnaireResult) obj;
                int i12 = StopsListFragment.INITIAL_INDEX;
                stopsListFragment.getClass();
                int resultCode2 = questionnaireResult2.getResultCode();
                String foreignId2 = questionnaireResult2.getForeignId();
                String flag2 = questionnaireResult2.getFlag();
                AppLogger.trace("BaseStopListFragment", String.format(Locale.getDefault(), "onActivityResult (finishTripLauncher) with resultCode %d for entity with foreignId: %s, flag: %s", Integer.valueOf(resultCode2), foreignId2, flag2));
                // Same gate as the start branch: only RESULT_OK continues.
                if (resultCode2 == -1) {
                    EntityDao entityDao2 = AppSettings.entityDao;
                    String str2 = stopsListFragment.driverNumber;
                    // A missing entity stops the finish flow before any preference is read or any
                    // dialog is shown.
                    Entity findByKeys2 = entityDao2.findByKeys(stopsListFragment.clientId, foreignId2, flag2, str2);
                    if (findByKeys2 == null) {
                        AppLogger.warn("BaseStopListFragment", String.format("entity with foreignId: %s, flag: %s doesn't exist, can't continue", foreignId2, flag2));
                        return;
                    }
                    Context applicationContext = stopsListFragment.requireActivity().getApplicationContext();
                    ((AppSettings) applicationContext.getApplicationContext()).getClass();
                    // Only activation type 2 gets the closing dialog; for every other type the
                    // finished trip needs no further action here.
                    if (AppPreferences.getActivationType(applicationContext) == 2) {
                        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(stopsListFragment.requireContext());
                        alertDialogBuilder.setTitle(R.string.dialog_charter_trip_finished_title);
                        alertDialogBuilder.setMessage(stopsListFragment.getString(R.string.dialog_charter_trip_finished_message, AppPreferences.getMobileId(applicationContext)));
                        // Not cancelable, so leaving the dialog always goes through the OK handler
                        // and the trip is always closed.
                        alertDialogBuilder.setCancelable(false);
                        // The handler uses the application context, so the repository and the
                        // broadcast do not depend on the fragment still being attached.
                        alertDialogBuilder.setPositiveButton(R.string.ok, (dialogInterface, which) -> {
                            // The charter trip ends now; the app closes and this task goes.
                            CharterRalbeVanRepository charter = CharterRalbeVanRepository.Companion.getInstance(applicationContext);
                            // The finish time is taken when OK is tapped, not when the result
                            // arrived; disabling the repository afterwards keeps the closed trip
                            // from being used again.
                            charter.finishTrip(applicationContext, new DateTime());
                            charter.setEnabled(false);
                            LocalBroadcastManager.getInstance(applicationContext).sendBroadcast(new Intent("nl.filogic.drivers.ACTION_CLOSE_APP"));
                            // getActivity is used instead of requireActivity because the fragment
                            // may already be detached when the button is pressed; then only the
                            // broadcast closes the app.
                            Activity host = stopsListFragment.getActivity();
                            if (host != null) {
                                host.finishAndRemoveTask();
                            }
                        });
                        alertDialogBuilder.create().show();
                        return;
                    }
                    return;
                }
                return;
        }
    }
}

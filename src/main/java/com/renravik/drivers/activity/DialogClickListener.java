/*
 * Runs one of several actions when a dialog button is clicked, chosen by the kind code fixed at
 * construction. first and second carry the two objects that action needs, and each branch casts
 * them to the types it expects. If the objects do not match the kind, the cast throws
 * ClassCastException. Depending on kind, a branch ends or finishes a trip and closes the app, or
 * checks a date PIN before opening a date picker. Other branches restore app state on a coroutine,
 * hand dialog text to a fragment result or callback, queue a debug command, or swap or cancel
 * trailer sensor sessions. The rest bind a Bluetooth device or open the monitor screen.
 */
package com.renravik.drivers.activity;

import app.agr.coroutines.BarcodeSubmitAction;
import app.agr.dashboard.AgrDashboardFragment;
import app.ralbevan.CharterRalbeVanRepository;
import app.bootstrap.AppComponents;
import helpers.FragmentResults;
import app.databinding.RootBinding;
import app.dialogs.InputDialog;
import app.trips.stops.StopListFragment;
import app.ui.AppStateRestorer;
import app.ui.ConnectToFlexboxFragment;
import app.ui.DebugFragment;
import ui.StopDetailFragment;
import app.ui.StopsListFragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import com.renravik.drivers.agr.activity.AgrLoadProcedureActivity;
import com.renravik.drivers.agr.activity.AgrMonitorActivity;
import com.renravik.drivers.agr.activity.AgrSwapActivity;
import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.agr.service.AgrService;
import com.renravik.drivers.fragment.LoginRestoreAppStateFragment;
import com.renravik.drivers.model.Employee;
import com.renravik.drivers.model.Entity;
import com.renravik.drivers.server.ServerQueueService;
import com.renravik.drivers.service.MessageProcessService;
import com.renravik.drivers.dorretro.service.DorretroService;
import com.renravik.drivers.tms.ropesolutions.RopeSolutionsStopDetailActivity;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.GlobalHelper;
import com.renravik.drivers.util.PreferencesUtil;

import java.util.List;

import nl.filogic.drivers.R;

import broadcast.LocalBroadcastManager;
import chrono.DateFormatter;
import coroutines.DefaultDispatcher;
import functions.Function1;
import launching.Builders;
import app.cardauth.BaseMessage;
import parsing.NumberParsing;
import strings.StringUtils;
import time.ClockMode;
import time.Timestamp;
import tuples.Pair;
import com.renravik.drivers.agr.model.AgrState;
import com.renravik.drivers.agr.model.AgrType;
import com.renravik.drivers.agr.model.VehicleType;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick. Any value other than 0 to 10 falls to the default branch,
     * which opens the monitor activity.
     */
    public final int kind;
    /**
     * First payload, usually the fragment, activity or callback that owns the action. Its type
     * depends on kind.
     */
    public final Object first;
    /**
     * Second payload, the value the action works on, such as a text field, entity, device, list,
     * context or string. It is cast per kind.
     */
    public final Object second;

    public DialogClickListener(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Builds a kind 1 listener that hands the field's text to action on click. The argument order
     * is reversed here: the EditText becomes second and the action becomes first.
     */
    public DialogClickListener(EditText second, final BarcodeSubmitAction action) {
        this.kind = 1;
        this.second = second;
        this.first = action;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final int kind = this.kind;
        final Object second = this.second;
        // Not final because some branches reuse it for a second value after the first cast.
        Object first = this.first;
        switch (kind) {
            case 10:
                final StopListFragment stopListFragment = (StopListFragment) first;
                final Entity entity = (Entity) second;
                StringUtils.checkNotNullParameter(stopListFragment, "this$0");
                StringUtils.checkNotNullParameter(entity, "$entity");
                stopListFragment.endTrip(entity);
                return;
            case 0:
                final PrefUserActivity.SettingsFragment settingsFragment = (PrefUserActivity.SettingsFragment) first;
                final EditText editText = (EditText) second;
                final int defaultValue = PrefUserActivity.SettingsFragment.defaultValue;
                settingsFragment.getClass();
                // The date picker opens only when the typed text equals the PIN built from the
                // current date; otherwise an invalid-code toast appears. The dialog is dismissed
                // in both cases.
                if (StringUtils.areEqual(editText.getText().toString(), GlobalHelper.buildDatePinCode())) {
                    final DateFormatter defaultWithDate = new Timestamp();
                    // DatePickerDialog counts months from 0, so the month from Timestamp is
                    // lowered by one; for example, 3 becomes index 2. DateSetListener of kind 0
                    // receives the picked date.
                    final DatePickerDialog dialog2 = new DatePickerDialog(settingsFragment.getFragmentContext(), R.style.DatePickerStyle, new DateSetListener(0, settingsFragment), defaultWithDate.getYear(), defaultWithDate.getMonth() - 1, defaultWithDate.getDayOfMonth());
                    dialog2.show();
                } else {
                    Toast.makeText(settingsFragment.getAppContext(), R.string.toast_activation_code_invalid, Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
                return;
            case 9:
                final LoginRestoreAppStateFragment appStateFragment = (LoginRestoreAppStateFragment) first;
                final Employee employee = (Employee) second;
                final int defaultFlag = LoginRestoreAppStateFragment.DEFAULT_FLAG;
                appStateFragment.getClass();
                // Restoring the employee's app state is launched as a coroutine on the IO
                // dispatcher in the fragment's lifecycle scope, so onClick returns without waiting
                // for it.
                Builders.launch(BaseMessage.getLifecycleScope(appStateFragment), DefaultDispatcher.IO, 0, new AppStateRestorer(appStateFragment, employee, null), 2);
                return;
            case 4:
                final InputDialog inputDialog = (InputDialog) first;
                final RootBinding rootBinding = (RootBinding) second;
                final int noRequest = InputDialog.NO_REQUEST;
                StringUtils.checkNotNullParameter(inputDialog, "this$0");
                StringUtils.checkNotNullParameter(rootBinding, "$binding");
                // The result carries which = -1, the value of DialogInterface.BUTTON_POSITIVE,
                // whichever button was clicked. It also carries the text of the binding's root
                // view, which must be an EditText.
                final Pair[] array = new Pair[2];
                array[0] = new Pair("which", -1);
                array[1] = new Pair("text", ((EditText) rootBinding.rootView).getText().toString());
                FragmentResults.submitResult(com.bumptech.glide.e_2.e(array), inputDialog);
                return;
            case 8:
                final DebugFragment debugFragment = (DebugFragment) first;
                final EditText editText2 = (EditText) second;
                final int defaultValue2 = DebugFragment.DEFAULT_VALUE;
                debugFragment.getClass();
                final String text = editText2.getText().toString();
                final Context context = debugFragment.getFragmentContext();
                // The command is stored as the last command even when blank, but only a non-blank
                // command is enqueued for processing.
                PreferencesUtil.putString(context, "PREF_LAST_COMMAND", text);
                if (StringUtils.isNotBlank(text)) {
                    MessageProcessService.enqueueMessage(debugFragment.getFragmentContext(), text);
                }
                return;
            case 3:
                final Activity activity = (Activity) first;
                final SensorDevice swapDevice = (SensorDevice) second;
                // Without a trailer device yet, claim a free one for the session first
                if (AgrService.findDeviceByVehicleType(VehicleType.AANHANGWAGEN) == null) {
                    final SensorDevice freeDevice = AgrService.findFreeDevice(VehicleType.AANHANGWAGEN, false);
                    // Returns without sending anything when no free AANHANGWAGEN device exists or
                    // it cannot be added to the session.
                    if (freeDevice == null || !AgrService.session.addDeviceIdToSession(freeDevice.getDeviceId())) {
                        return;
                    }
                }
                // Queues stop code 989 together with the current pressure description before the
                // swap is applied.
                ServerQueueService.sendStopCodeMessage(activity.getApplicationContext(), String.valueOf(989), AgrService.describePressures());
                // Looked up again so that a device added by the step above is found.
                final SensorDevice trailerDevice = AgrService.findDeviceByVehicleType(VehicleType.AANHANGWAGEN);
                // The trailer device takes over the chosen device's data and then waits for a load
                // signal. The session is marked as having a recent swap.
                trailerDevice.swapVDMData(swapDevice);
                trailerDevice.setAgrState(AgrState.WAIT_FOR_LOAD_SIGNAL);
                AgrService.session.setRecentSwap(true);
                // The swap screen receives the chosen device's id and the same code 989 that was
                // sent to the server.
                final Intent intent = new Intent(activity.getApplicationContext(), AgrSwapActivity.class);
                intent.putExtra("deviceId", swapDevice.getDeviceId());
                intent.putExtra("swapCode", 989);
                activity.startActivity(intent);
                // Switches off automatic end of transport once a swap has started.
                PreferencesUtil.putBoolean(activity.getApplicationContext(), "PREF_AGR_AUTOMATIC_END_TRANSPORT", false);
                return;
            case 2:
                final AgrDashboardFragment agrDashboardFragment = (AgrDashboardFragment) first;
                // first is reused to hold the list that startOpleggerLoad receives.
                first = (List) second;
                final int initialIndex = AgrDashboardFragment.INITIAL_INDEX;
                agrDashboardFragment.getClass();
                AppLogger.info("AGR_DASHBOARD_FRAGMENT", "Active process was cancelled, stopping existing session");
                // Steps run in order: code 994 and the pressures are queued, then the NETHERLANDS
                // session is ended and saved. Only after that does startOpleggerLoad begin a new
                // load with the list.
                ServerQueueService.sendStopCodeMessage(agrDashboardFragment.getFragmentContext(), String.valueOf(994), AgrService.describePressures());
                AgrService.endSession(AgrType.NETHERLANDS, agrDashboardFragment.getFragmentContext());
                AgrService.saveSession(agrDashboardFragment.getFragmentContext());
                agrDashboardFragment.startOpleggerLoad((List) first);
                return;
            case 1:
                final EditText editText3 = (EditText) second;
                first = (Function1) first;
                final int requestCode = AgrLoadProcedureActivity.REQUEST_CODE;
                StringUtils.checkNotNullParameter(editText3, "$editText");
                StringUtils.checkNotNullParameter(first, "$callback");
                // The callback runs only when the field returns non-null text, and it receives
                // that text untrimmed.
                if (editText3.getText() != null) {
                    ((Function1) first).invoke(editText3.getText().toString());
                }
                return;
            case 5:
                final StopDetailFragment stopDetailFragment = (StopDetailFragment) first;
                final Context context2 = (Context) second;
                final int requestArrivalConfirm = StopDetailFragment.REQUEST_ARRIVAL_CONFIRM;
                stopDetailFragment.getClass();
                // Finishes the trip at the current local time and disables the repository. It then
                // broadcasts the close-app action locally and removes the host activity's task.
                // Without a host activity, the task is left as it is.
                final Timestamp finishTrip = new Timestamp().withMode(ClockMode.LOCAL);
                final CharterRalbeVanRepository instance = CharterRalbeVanRepository.Companion.getInstance(context2);
                instance.finishTrip(context2, finishTrip);
                instance.setEnabled(false);
                final Intent intent2 = new Intent("nl.filogic.drivers.ACTION_CLOSE_APP");
                LocalBroadcastManager.getInstance(context2).sendBroadcast(intent2);
                first = stopDetailFragment.getHostActivity();
                if (first != null) {
                    ((Activity) first).finishAndRemoveTask();
                }
                return;
            case 6:
                // Performs the same steps as kind 5, started from the stops list instead of the
                // stop detail.
                final StopsListFragment stopsListFragment = (StopsListFragment) first;
                final Context context3 = (Context) second;
                final int initialIndex2 = StopsListFragment.INITIAL_INDEX;
                stopsListFragment.getClass();
                final Timestamp finishTrip2 = new Timestamp().withMode(ClockMode.LOCAL);
                final CharterRalbeVanRepository instance2 = CharterRalbeVanRepository.Companion.getInstance(context3);
                instance2.finishTrip(context3, finishTrip2);
                instance2.setEnabled(false);
                final Intent intent3 = new Intent("nl.filogic.drivers.ACTION_CLOSE_APP");
                LocalBroadcastManager.getInstance(context3).sendBroadcast(intent3);
                first = stopsListFragment.getHostActivity();
                if (first != null) {
                    ((Activity) first).finishAndRemoveTask();
                }
                return;
            case 7:
                final ConnectToFlexboxFragment connectToFlexboxFragment = (ConnectToFlexboxFragment) first;
                final BluetoothDevice device = (BluetoothDevice) second;
                final int defaultFlag2 = ConnectToFlexboxFragment.DEFAULT_FLAG;
                StringUtils.checkNotNullParameter(connectToFlexboxFragment, "this$0");
                StringUtils.checkNotNullParameter(device, "$device");
                final Context context4 = connectToFlexboxFragment.getAppContext();
                // The vehicle id is stored as a string preference. When it is missing or not a
                // number, the address is not saved, but the service is still started. For example,
                // "42" saves the address under vehicle 42.
                final String string2 = PreferencesUtil.getString2(context4, "PREF_VEHICLE_ID");
                final Long n;
                if (string2 != null) {
                    n = NumberParsing.toLongOrNull(string2);
                } else {
                    n = null;
                }
                if (n != null) {
                    AppSettings.deviceStore.saveDeviceAddress(n, device.getAddress());
                }
                final int initialZero = DorretroService.INITIAL_ZERO;
                final Context applicationContext = connectToFlexboxFragment.getAppContext();
                final String address = device.getAddress();
                StringUtils.checkNotNullExpressionValue(address, "getAddress(...)");
                // Starts the service with the device's Bluetooth address.
                AppComponents.startDorretroService(applicationContext, address);
                // The parent host must be a DashboardHost. The dashboard is reset before
                // navigating back.
                final DashboardHost dashboardHost = (DashboardHost) connectToFlexboxFragment.getParentHost();
                dashboardHost.resetDashboard();
                dashboardHost.onBackPressed();
                return;
            default:
                // Any other kind opens the monitor activity, passing the QR data string in the
                // extra that asks it to show the weight dialog.
                final RopeSolutionsStopDetailActivity.StopDetailFragment stopDetailFragment2 = (RopeSolutionsStopDetailActivity.StopDetailFragment) first;
                final String qrData = (String) second;
                final int defaultValue3 = RopeSolutionsStopDetailActivity.StopDetailFragment.startIndex;
                stopDetailFragment2.getClass();
                final Intent intent4 = new Intent(stopDetailFragment2.getHostActivity(), AgrMonitorActivity.class);
                intent4.putExtra("nl.filogic.drivers.EXTRA_SHOW_WEIGHT_DIALOG_FOR_VDM", qrData);
                stopDetailFragment2.launchActivity(intent4);
                return;
        }
    }
}

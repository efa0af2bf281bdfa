package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import app.activation.DialogButtonListener;
import app.activation.DialogClickDispatcher;
import app.databinding.RootBinding;
import app.events.CallbackAdapter;
import app.messaging.MessageType;

import com.renravik.drivers.activity.ActivityLogActivity;
import com.renravik.drivers.activity.DashboardHost;
import com.renravik.drivers.activity.MainActivity;
import com.renravik.drivers.activity.TaskRunner;
import com.renravik.drivers.agr.service.SelectionPredicate;
import com.renravik.drivers.exceptions.UnknownCodeException;
import com.renravik.drivers.model.Code;
import com.renravik.drivers.model.DataMessage;
import com.renravik.drivers.model.FuelMessage;
import com.renravik.drivers.server.ServerQueueService;
import com.renravik.drivers.service.LocationService;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.CodeIconAdapter;
import com.renravik.drivers.util.GlobalHelper;
import com.renravik.drivers.util.PreferencesUtil;
import com.renravik.drivers.util.QuestionnaireResultContract;

import app.receivers.c0_2;
import app.receivers.n_2;
import app.receivers.o_2;

import java.util.ArrayList;
import java.util.Locale;

import l2.y_2;

import nl.filogic.drivers.R;

import sa.i6_2;

import uc.d_2;

/**
 * Grid of activity codes the driver taps to start, or in edit mode to replace, the current
 * activity; tapping also closes the host screen or returns the dashboard to its first page.
 */
@Deprecated
public class ActivityCodesFragment extends y_2 implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    public ArrayList codes;
    public CodeIconAdapter adapter;
    public RootBinding binding;
    public String extra;
    public boolean editMode;
    public Code selectedCode;
    public String foreignId;

    public static o_2 activeDialog;

    public final IntentFilter updateFilter = new IntentFilter("nl.filogic.drivers.ACTION_UPDATE_ACTIVITY");

    public final c0_2 updateReceiver;

    /**
     * Registers the questionnaire result callback during construction, before the fragment is
     * attached, and creates the receiver that is registered in V and unregistered in T.
     */
    public ActivityCodesFragment() {
        super();

        QuestionnaireResultContract questionnaireResultContract = new QuestionnaireResultContract();
        c0(new CallbackAdapter(this, 17), questionnaireResultContract);
        updateReceiver = new c0_2(this, 16);
    }

    @SuppressWarnings("deprecation")
    @Override
    public final View M(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
        // The layout root must be a GridView; the cast below fails for any other root.
        View view = inflater.inflate(R.layout.fragment_activitycodes_grid, container, false);
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        GridView rootView = (GridView) view;
        this.binding = new RootBinding(rootView, rootView);
        return rootView;
    }

    @Override
    public final void Z(View v, Bundle savedInstanceState) {
        loadActivities();
    }

    /**
     * Rebuilds the list on every call: configured activities that are not invisible, then the
     * secondary-driver change entry when that login is enabled, then a drive entry in debug mode
     * only if no entry already matches the predicate. Does nothing while the view binding has no
     * grid.
     */
    public final void loadActivities() {
        if ((GridView) binding.rootGroup != null) {
            codes = new ArrayList<>();
            for (Code code : AppSettings.config.getActivities()) {
                if (!code.isInvisible()) {
                    codes.add(code);
                }
            }

            if (AppSettings.config.loginSecondaryDriver()) {
                codes.add(Code.activityChangeSecondaryDriver(s()));
            }

            if (AppPreferences.isDebugScreen(s()) && AppSettings.config.isDriveDebugActivity()) {
                // Keeps the debug drive entry from being added twice when the configuration
                // already lists one.
                if (codes.stream().noneMatch(new SelectionPredicate(1))) {
                    codes.add(Code.activityDrive(s()));
                }
            }
            adapter = new CodeIconAdapter(q(), codes);
            ((GridView) binding.rootGroup).setAdapter(adapter);
            ((GridView) binding.rootGroup).setOnItemClickListener(this);
            ((GridView) binding.rootGroup).setOnItemLongClickListener(this);
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onActivitySelected(position);
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long id) {
        onActivitySelected(position);
        // Returning false leaves the long press unconsumed, so a normal click may follow and
        // select the same code a second time.
        return false;
    }

    public final void onActivitySelected(int position) {
        // The element is read before the null check, so a null list throws here rather than being
        // skipped.
        Code clicked = (Code) codes.get(position);
        if (codes != null) {
            selectedCode = clicked;
            new zk.b_2();

            if (selectedCode != null) {
                selectedCode.setExtra(extra);
                selectedCode.setForeignId(foreignId);
                Code c = selectedCode;
                int activityCode = c.getCode();

                // Evaluates to the current editMode, so the flag passed on is exactly the one read
                // from the arguments.
                editMode = editMode || editMode;
                // Code 80 starts immediately without a timestamp, or replaces the current activity
                // in edit mode; code 65 also switches to the sleep flow.
                if (activityCode == 80) {
                    submitCode(c, null, editMode);
                } else if (activityCode == 65) {
                    submitCode(c, new zk.b_2(), editMode);
                    // The sleep code stops automatic start and stop, sets the sleep dialog flag
                    // and forces location mode 1 before the dialog is shown, so the dialog check
                    // below sees the flag as true.
                    LocationService.disableStartStop(s(), 1);
                    PreferencesUtil.putBoolean(s(), "PREF_SLEEPDIALOG", true);
                    if (AppPreferences.getLocationServiceMode(s()) != 1) {
                        LocationService.updateMode(s(), 1);
                    }
                    try {
                        if (q() instanceof MainActivity) {
                            DashboardHost dh = (MainActivity) q();
                            if (dh != null) {
                                dh.showPage(0);
                                if (PreferencesUtil.getBoolean2(dh,
                                        "PREF_SLEEPDIALOG", false)) dh.showSleepDialog();
                            }
                        } else {
                            // Outside the main screen the dialog request is broadcast locally and
                            // this screen finishes, leaving the host to show it.
                            r2.b_2.a(q()).c(new Intent("nl.filogic.drivers.ACTION_SHOW_SLEEP_DIALOG"));
                            q().finish();
                        }
                    } catch (Exception sleepException) {
                        // A failure while showing the sleep dialog is reported and logged but does
                        // not stop the refresh and adapter update below.
                        d_2.a().b(sleepException);
                        AppLogger.errorMessage("sleepDialog", sleepException.getMessage());
                    }
                } else {
                    if (editMode) {
                        // Edit mode rewrites the current activity from its stored start time,
                        // adjusted by K(5), rather than starting a new one.
                        zk.b_2 st = AppPreferences.getStartTime(s()).K(5);
                        int code = c.getCode();
                        Code tmpCode = AppSettings.findActivity(code);
                        if (tmpCode == null) {
                            // An unknown code aborts the edit before anything is changed or
                            // queued.
                            throw new UnknownCodeException(code);
                        }
                        // Clears the extra on the looked-up configuration entry, not on the tapped
                        // code.
                        tmpCode.setExtra(null);
                        AppSettings.changeActivityAt(s(), tmpCode, st);

                        // Looked up again after the change so that the entry queued to the server
                        // reflects any update made by changeActivityAt.
                        tmpCode = AppSettings.findActivity(code);
                        if (tmpCode != null) {
                            ServerQueueService.queueActivity(s(), tmpCode,
                                    foreignId, null, st);
                        } else {
                            AppLogger.warn("ACTIVITY",
                                    String.format(Locale.getDefault(), "couldn't find activity with code %d", code));
                        }
                    } else {
                        AppSettings.startActivityByCode(s(), activityCode, foreignId);
                    }
                }

                closeOrRefresh();
                // The adapter highlight follows selectedCode, which is the tapped code.
                adapter.selectedCode = this.selectedCode;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * currentActivity replaces the running activity at its stored start time and takes precedence
     * over timestamp. A non-null timestamp starts the activity at that time and queues it only
     * when the start succeeds. Otherwise the activity starts now.
     */
    public final void submitCode(Code code, zk.b_2 timestamp, boolean currentActivity) {
        if (currentActivity) {
            zk.b_2 st = AppPreferences.getStartTime(s()).K(5);
            AppSettings.changeActivityAt(s(), code, st);
            ServerQueueService.queueActivityChange(s(), code, foreignId, st);
        } else if (timestamp != null) {
            if (AppSettings.startActivityAt(s(),
                    code, timestamp)) {
                ServerQueueService.queueActivity(s(), code, foreignId,
                        null, timestamp);
            }
        } else {
            AppSettings.startActivity(s(), code, foreignId);
        }
    }

    /**
     * On the main screen it returns to page 0 and calls onResume directly to refresh; any other
     * host finishes. Exceptions are only logged.
     */
    @SuppressWarnings("deprecation")
    public final void closeOrRefresh() {
        try {
            if (q() instanceof MainActivity) {
                DashboardHost dh = (MainActivity) q();
                if (dh != null) {
                    dh.showPage(0);
                    dh.onResume();
                }
            } else {
                if (q() != null) q().finish();
            }
        } catch (Exception x) {
            Log.e("EX", x.getMessage(), x);
        }
    }

    @Override
    public final void U(Menu menu) {
        MenuItem item1 = menu.findItem(R.id.menu_activity_log);
        if (item1 != null && s() != null) {
            jh.b_2 icon = new jh.b_2(s());
            icon.i(ah.a_2.cmd_history);
            icon.d(Color.WHITE);
            icon.m(24);
            item1.setIcon(icon);
        }

        MenuItem item2 = menu.findItem(R.id.menu_tasks);
        if (item2 != null && s() != null) {
            // The trips shortcut is hidden unless the configuration enables it, but its icon is
            // still set.
            if (!AppSettings.config.isActivityScreenTripsShortcut()) {
                item2.setVisible(false);
            }
            jh.b_2 icon = new jh.b_2(s());
            icon.i(hh.a_2.faw_tasks);
            icon.d(Color.WHITE);
            icon.m(24);
            item2.setIcon(icon);
        }
    }

    @Override
    public final void L(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_activities, menu);
    }

    @SuppressWarnings("deprecation")
    @Override
    public final boolean S(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_activity_log: {
                o0(new Intent(q(), ActivityLogActivity.class));
                break;
            }
            case R.id.menu_tasks: {
                // Inside DashboardHost the trips page (2) is shown directly; otherwise the request
                // is broadcast locally and this screen closes.
                if (q() == null) return false;
                if (q() instanceof DashboardHost) {
                    DashboardHost dh = (DashboardHost) q();
                    dh.showPage(2);
                } else {
                    r2.b_2.a(q()).c(new Intent("nl.filogic.drivers.ACTION_OPEN_TRIPS_FRAGMENT"));
                    q().finish();
                }
                break;
            }
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void I(int requestCode, int resultCode, Intent intent) {
        super.I(requestCode, resultCode, intent);
        switch (requestCode) {
            // Fuel form result: queues up to two messages, diesel and AdBlue, one for each type
            // with a nonzero amount, then clears the stored form.
            case 1000: {
                if (resultCode == Activity.RESULT_OK) {
                    String foreignId = intent.getStringExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID");
                    String entityFlag = intent.getStringExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG");
                    ArrayMap data = AppSettings.formStore.getFormData(foreignId, entityFlag, false);
                    // Both builders read the same form and differ only in field keys, so one
                    // refuelling stop can report both fuel types.
                    FuelMessage.Builder fuelMessage = buildFuelMessage(data, "Diesel", "liters_diesel", "fully_refueled_diesel");
                    FuelMessage.Builder addBlueMessage = buildFuelMessage(data, "Adblue", "liters_adblue", "fully_refueled_adblue");
                    if (fuelMessage != null) {
                        ServerQueueService.queueMessage(s(), fuelMessage.build());
                    }
                    if (addBlueMessage != null) {
                        ServerQueueService.queueMessage(s(), addBlueMessage.build());
                    }
                    closeOrRefresh();
                    AppSettings.formStore.clearFormData(foreignId, entityFlag);
                }
                break;
            }
            // Trailer form result: the entered license plate is stored first, because both queued
            // messages read it back from preferences rather than from the form.
            case 2001: {
                if (resultCode == Activity.RESULT_OK) {
                    String foreignId = intent.getStringExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID");
                    String entityFlag = intent.getStringExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG");
                    SimpleArrayMap data = AppSettings.formStore.getFormData(foreignId, entityFlag, false);
                    PreferencesUtil.putString(s(), "PREF_TRAILER_NAME", (String) data.get("license_plate"));
                    ArrayMap<String, String> trailerData = new ArrayMap<>();
                    trailerData.put("Kenteken", PreferencesUtil.getString2(
                            s(), "PREF_TRAILER_NAME"));
                    // selectedCode must be non-null here; its code string becomes the trailer
                    // connect entry.
                    ServerQueueService.queueActivityWithData(s(),
                            Code.activityTrailerConnect(s(), selectedCode.getCodeString()),
                            null, GlobalHelper.mapToJsonArray(trailerData).toString(), -1);
                    ServerQueueService.queueMessage(s(), new DataMessage(MessageType.OPM,
                            String.format("Kenteken ingevoerd: %s", PreferencesUtil.getString2(s(), "PREF_TRAILER_NAME")),
                            this.foreignId));

                    String trailer = (String) data.get("license_plate");
                    AppSettings.formStore.clearFormData(foreignId, entityFlag);
                    closeOrRefresh();
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    /**
     * Reads the fragment arguments, then resolves foreignId: argument, then the active stop
     * preference when empty, with the active foreign key overriding both when present.
     */
    @Override
    public final void K(Bundle savedInstanceState) {
        super.K(savedInstanceState);
        k0(true);

        if (Y != null) {
            Y.getBoolean("nl.filogic.drivers.SET_ACTIVITY", false);
            editMode = Y.getBoolean("nl.filogic.drivers.EDIT_ACTIVITY", false);
            extra = Y.getString("nl.filogic.drivers.EXTRA_EXTRA");
            foreignId = Y.getString("nl.filogic.drivers.EXTRA_FOREIGN_ID");
        }

        if (foreignId == null || foreignId.equals("")) {
            foreignId = PreferencesUtil.getString2(s(), "PREF_ACTIVE_STOP");
        }

        String activeForeignId = GlobalHelper.getActiveForeignKey(s());
        if (activeForeignId != null) foreignId = activeForeignId;

        selectedCode = AppSettings.getCurrentActivity(s());
        // Throws if there is no current activity.
        int code = selectedCode.getCode();

        // For code 90 outside edit mode, and only when the configuration allows it, a
        // non-cancelable dialog offers to correct it. The static field keeps at most one such
        // dialog open across instances.
        if (code == 90 && !editMode) {
            if (AppSettings.config.dashboardEditIrresponsible()) {
                if (activeDialog != null) activeDialog.dismiss();

                n_2 builder = new n_2(q());
                builder.j(false);
                builder.s(R.string.activity_title_activitycodes_edit);
                builder.m(x(R.string.dialog_activities_replace_irresponsible_message));
                builder.n(R.string.no, new DialogButtonListener(8));
                builder.r(x(R.string.correct), new DialogClickDispatcher(this, 5));

                o_2 dialog = builder.e();
                dialog.show();
                activeDialog = dialog;
            }
        }
        TaskRunner taskRunner = new TaskRunner(this, 5);
        new Handler().postDelayed(taskRunner, 3000L); // run the taskRunner once after 3 seconds
    }

    @Override
    public final void V() {
        this.H0 = true;
        r2.b_2.a(s()).b(
                updateReceiver, updateFilter);
        loadActivities();
    }

    @Override
    public final void T() {
        this.H0 = true;
        r2.b_2.a(s()).d(updateReceiver);
    }

    /**
     * Returns null when the amount is missing or zero, so that fuel type is skipped. A missing
     * full-tank flag counts as full. Values are parsed from strings, so malformed numbers throw.
     */
    public final FuelMessage.Builder buildFuelMessage(ArrayMap data, String fuelType, String litersKey, String fullyRefueledKey) {
        String litersValue = (String) data.get(litersKey);
        String fullyRefueledValue = (String) data.get(fullyRefueledKey);

        double totalLiters = 0.0;
        boolean fullyRefueled = true;
        if (litersValue != null) totalLiters = Double.parseDouble(litersValue);
        if (fullyRefueledValue != null) fullyRefueled = Boolean.parseBoolean(fullyRefueledValue);

        if (totalLiters == 0.0) return null;

        String licensePlate = (String) data.get("license_plate");
        int mobileIdNumber = AppPreferences.getMobileIdNumber(s());
        zk.b_2 timestamp = zk.b_2.G(zk.h_2.b);
        Location location = LocationService.getLastLocation();
        String driverNumber = PreferencesUtil.getString2(s(), "PREF_DRIVER_NR");
        String odometerValue;
        // i6_2.C decides whether the form odometer is used; otherwise the stored mileage is sent
        // as text and parsed back below.
        if (!i6_2.C((CharSequence) data.get("odometer"))) {
            odometerValue = String.valueOf(AppPreferences.getMileage(s()));
        } else {
            odometerValue = (String) data.get("odometer");
        }
        String vehicleType = (String) data.get("vehicle_type");
        String locationName = (String) data.get("location_name");
        String paymentMethod = (String) data.get("payment_method");
        String photo = null;
        if (data.get("photo") != null) {
            // Only the first photo path in the list, encoded by GlobalHelper, is sent.
            ArrayList<String> photos = GlobalHelper.getPhotoPathsBase64(4, (String) data.get("photo"));
            if (!photos.isEmpty()) {
                photo = photos.get(0);
            }
        }

        return new FuelMessage.Builder()
                .mobileId(mobileIdNumber)
                .licensePlate(licensePlate)
                .dateTime(timestamp)
                .location(location)
                .driverNumber(driverNumber)
                .odometer(odometerValue != null ? Integer.parseInt(odometerValue) : AppPreferences.getMileage(s()))
                .vehicleType(vehicleType != null ? vehicleType : "Trekker")
                .locationName(locationName)
                .paymentMethod(paymentMethod)
                .photo(photo)
                .fuelType(fuelType)
                .liters(totalLiters)
                .fullyRefueled(fullyRefueled);
    }
}

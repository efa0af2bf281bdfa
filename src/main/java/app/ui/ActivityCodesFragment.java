/*
 * Shows the configured activity codes in a grid and turns a tap into a start or change of the
 * driver's current activity. It queues the matching server messages, then either refreshes the
 * dashboard host or finishes the hosting screen. onCreate resolves the edit flag, extra and
 * foreign id that every later selection uses, and may show a shared correction dialog.
 * onViewCreated and onResume build the grid, and the update receiver is registered only between
 * onResume and onPause. Form results from onActivityResult become fuel or trailer messages, while
 * a questionnaire result either applies the answered activity or starts the timer or alarm held in
 * AppSettings.
 */
package app.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.utils.IconicsConvertersKt;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;
import com.renravik.drivers.activity.ActivityCodesActivity;
import com.renravik.drivers.model.Question;
import com.renravik.drivers.enums.DiffType;
import com.renravik.drivers.model.DataJsonMessage;
import com.renravik.drivers.model.Message;
import com.renravik.drivers.model.QuestionnaireForCodeConfiguration;
import com.renravik.drivers.model.jsonmessage.JsonDataMessage;
import com.renravik.drivers.questions.viewmodel.ImageTimerCallback;
import com.renravik.drivers.util.D2TApplication;
import com.renravik.drivers.util.ScanResult2;
import com.renravik.drivers.util.TimeoutCountDownTimer;

import kotlin.text.StringsKt;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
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

import app.databinding.RootBinding;
import com.renravik.drivers.model.MessageType;

import com.renravik.drivers.activity.ActivityLogActivity;
import com.renravik.drivers.activity.DashboardHost;
import com.renravik.drivers.activity.MainActivity;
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


import java.util.ArrayList;
import java.util.Locale;


import nl.filogic.drivers.R;



/**
 * Handles both click and long press on the grid cells. Each goes to onActivitySelected with the
 * cell position, which indexes the codes list built in loadActivities.
 */
@Deprecated
public class ActivityCodesFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Raw list of Code entries in grid order, rebuilt by every loadActivities call and shared with
     * the adapter, so a position from the grid indexes it directly.
     */
    public ArrayList codes;
    public CodeIconAdapter adapter;
    /**
     * Wraps the inflated GridView; group is cast back to GridView wherever the grid is used.
     */
    public RootBinding binding;
    /**
     * Read from the arguments and attached to the tapped code before it is started.
     */
    public String extra;
    /**
     * Read from the arguments; when true, a selection replaces the current activity from its
     * stored start time instead of starting a new one.
     */
    public boolean editMode;
    /**
     * Starts as the current activity in onCreate and becomes the tapped code; its code string is
     * used for the trailer connect activity.
     */
    public Code selectedCode;
    /**
     * Resolved in onCreate from the arguments, then the active stop preference, then the active
     * foreign key, each later source taking priority over the earlier ones.
     */
    public String foreignId;

    /**
     * Static, so a dialog shown by one instance can be dismissed by the next instance before it
     * shows its own; cleared when the dialog's buttons are used.
     */
    public static AlertDialog activeDialog;

    /**
     * Matches only broadcasts with this action; paired with updateReceiver through
     * LocalBroadcastManager.
     */
    public final IntentFilter updateFilter = new IntentFilter("nl.filogic.drivers.ACTION_UPDATE_ACTIVITY");

    /**
     * Created in the constructor, registered in onResume and unregistered in onPause.
     */
    public final BroadcastReceiver updateReceiver;

    public ActivityCodesFragment() {
        super();

        QuestionnaireResultContract questionnaireResultContract = new QuestionnaireResultContract();
        // Registered in the constructor because a fragment must register activity result callbacks
        // before it is created; each result is routed to onQuestionnaireResult.
        registerForActivityResult(questionnaireResultContract, result -> onQuestionnaireResult((ScanResult2) result));
        updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("nl.filogic.drivers.ACTION_UPDATE_ACTIVITY".equals(intent.getAction())) {
                    // Re-reads the current code so the grid highlights whichever activity is now
                    // active, then redraws all cells.
                    adapter.currentCode = AppSettings.getCurrentCode(requireContext());
                    adapter.notifyDataSetChanged();
                }
            }
        };
    }

    @SuppressWarnings("deprecation")
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activitycodes_grid, container, false);
        // The layout's root must be the grid; a null result stops here with a named exception
        // before the cast below.
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        GridView rootView = (GridView) view;
        // The grid serves as both the binding's root and its group.
        this.binding = new RootBinding(rootView, rootView);
        return rootView;
    }

    @Override
    public final void onViewCreated(View v, Bundle savedInstanceState) {
        // The grid is filled as soon as the view exists; onResume fills it again.
        loadActivities();
    }

    /**
     * Cells come in this order: each visible configured activity in config order, then the
     * secondary driver change when that login is enabled, then the drive code when the debug
     * screen and its config flag are both on. A new adapter is made on every call, so the grid
     * reflects config changes each time the screen resumes.
     */
    public final void loadActivities() {
        // Does nothing until onCreateView has set the binding.
        if ((GridView) binding.group != null) {
            codes = new ArrayList<>();
            for (Code code : AppSettings.config.getActivities()) {
                if (!code.isInvisible()) {
                    codes.add(code);
                }
            }

            if (AppSettings.config.loginSecondaryDriver()) {
                codes.add(Code.activityChangeSecondaryDriver(getContext()));
            }

            if (AppPreferences.isDebugScreen(getContext()) && AppSettings.config.isDriveDebugActivity()) {
                // Compares numeric codes, so if the config already holds a code with the drive
                // code's number, no second cell is added.
                if (codes.stream().noneMatch(entry -> ((Code) entry).getCode() == Code.activityDrive(getContext()).getCode())) {
                    codes.add(Code.activityDrive(getContext()));
                }
            }
            // The fragment listens to both normal and long clicks on the grid with the new
            // adapter.
            adapter = new CodeIconAdapter(getActivity(), codes);
            ((GridView) binding.group).setAdapter(adapter);
            ((GridView) binding.group).setOnItemClickListener(this);
            ((GridView) binding.group).setOnItemLongClickListener(this);
        }
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onActivitySelected(position);
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> arg0, View arg1, int position, long id) {
        onActivitySelected(position);
        // Returning true consumes the long press, so no normal click follows for the same code.
        return true;
    }

    /**
     * Attaches extra and foreign id to the tapped code, then chooses by its number. Code 80 goes
     * through submitCode without a time, code 65 gets the current time plus the sleep handling,
     * and any other code either replaces the current activity in edit mode or is started by
     * number. Every path that doesn't throw ends with closeOrRefresh and the adapter highlighting
     * the chosen code.
     */
    public final void onActivitySelected(int position) {
        Code clicked = (Code) codes.get(position);
        if (codes != null) {
            selectedCode = clicked;
            new DateTime();

            if (selectedCode != null) {
                // These set values on the Code object held in the codes list itself.
                selectedCode.setExtra(extra);
                selectedCode.setForeignId(foreignId);
                Code c = selectedCode;
                int activityCode = c.getCode();

                editMode = editMode || editMode;
                if (activityCode == 80) {
                    // With editMode false this reaches AppSettings.startActivity in submitCode;
                    // with editMode true the code is changed at the stored start time instead.
                    submitCode(c, null, editMode);
                } else if (activityCode == 65) {
                    // Code 65 is started at the current moment. Start/stop handling is then
                    // disabled, the sleep dialog flag set, and the location service switched to
                    // mode 1 unless it already uses it.
                    submitCode(c, new DateTime(), editMode);
                    LocationService.disableStartStop(getContext(), 1);
                    PreferencesUtil.putBoolean(getContext(), "PREF_SLEEPDIALOG", true);
                    if (AppPreferences.getLocationServiceMode(getContext()) != 1) {
                        LocationService.updateMode(getContext(), 1);
                    }
                    try {
                        // A MainActivity host stays open and switches its dashboard; any other
                        // host is told by local broadcast to show the sleep dialog and is
                        // finished.
                        if (getActivity() instanceof MainActivity) {
                            DashboardHost dh = (MainActivity) getActivity();
                            if (dh != null) {
                                dh.openButtonByCode(0);
                                if (PreferencesUtil.getBoolean2(dh,
                                        "PREF_SLEEPDIALOG", false)) dh.updateStartStopVisibility();
                            }
                        } else {
                            LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("nl.filogic.drivers.ACTION_SHOW_SLEEP_DIALOG"));
                            getActivity().finish();
                        }
                    } catch (Exception sleepException) {
                        FirebaseCrashlytics.getInstance().recordException(sleepException);
                        AppLogger.errorMessage("sleepDialog", sleepException.getMessage());
                    }
                } else {
                    if (editMode) {
                        // The replacement time is five seconds after the stored start of the
                        // current activity: a start time t gives t + 5 s.
                        DateTime st = AppPreferences.getStartTime(getContext()).plusSeconds(5);
                        int code = c.getCode();
                        // The code is looked up again by number and its extra cleared, so the
                        // configured activity is applied rather than the tapped list entry. An
                        // unknown number throws UnknownCodeException.
                        Code tmpCode = AppSettings.findActivity(code);
                        if (tmpCode == null) {
                            throw new UnknownCodeException(code);
                        }
                        tmpCode.setExtra(null);
                        AppSettings.changeActivityAt(getContext(), tmpCode, st);

                        // Looked up once more after the change; if that lookup fails, only a
                        // warning is logged and nothing is queued.
                        tmpCode = AppSettings.findActivity(code);
                        if (tmpCode != null) {
                            ServerQueueService.queueActivity(getContext(), tmpCode,
                                    foreignId, null, st);
                        } else {
                            AppLogger.warn("ACTIVITY",
                                    String.format(Locale.getDefault(), "couldn't find activity with code %d", code));
                        }
                    } else {
                        AppSettings.startActivityByCode(getContext(), activityCode, foreignId);
                    }
                }

                closeOrRefresh();
                // Highlights the selected code even when the host was just finished.
                adapter.currentCode = this.selectedCode;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Three cases in priority order. If currentActivity is true, the current activity is replaced
     * five seconds after its stored start and a change message is queued. Otherwise a timestamp
     * starts the code at that moment and queues it only if startActivityAt returns true. With
     * neither, AppSettings.startActivity runs and nothing is queued here. onActivitySelected
     * passes editMode as currentActivity, so in edit mode the timestamp is ignored.
     */
    public final void submitCode(Code code, DateTime timestamp, boolean currentActivity) {
        if (currentActivity) {
            DateTime st = AppPreferences.getStartTime(getContext()).plusSeconds(5);
            AppSettings.changeActivityAt(getContext(), code, st);
            ServerQueueService.queueActivityChange(getContext(), code, foreignId, st);
        } else if (timestamp != null) {
            if (AppSettings.startActivityAt(getContext(),
                    code, timestamp)) {
                ServerQueueService.queueActivity(getContext(), code, foreignId,
                        null, timestamp);
            }
        } else {
            AppSettings.startActivity(getContext(), code, foreignId);
        }
    }

    @SuppressWarnings("deprecation")
    public final void closeOrRefresh() {
        try {
            if (getActivity() instanceof MainActivity) {
                DashboardHost dh = (MainActivity) getActivity();
                if (dh != null) {
                    dh.openButtonByCode(0);
                    dh.onResume();
                }
            } else {
                if (getActivity() != null) getActivity().finish();
            }
        } catch (Exception x) {
            Log.e("EX", x.getMessage(), x);
        }
    }

    @Override
    public final void onPrepareOptionsMenu(Menu menu) {
        MenuItem item1 = menu.findItem(R.id.menu_activity_log);
        if (item1 != null && getContext() != null) {
            IconicsDrawable icon = new IconicsDrawable(getContext(), "cmd-history");
            IconicsDrawableExtensionsKt.setColorInt(icon, Color.WHITE);
            IconicsConvertersKt.setSizeDp(icon, 24);
            item1.setIcon(icon);
        }

        MenuItem item2 = menu.findItem(R.id.menu_tasks);
        if (item2 != null && getContext() != null) {
            if (!AppSettings.config.isActivityScreenTripsShortcut()) {
                item2.setVisible(false);
            }
            IconicsDrawable icon = new IconicsDrawable(getContext(), "faw-tasks");
            IconicsDrawableExtensionsKt.setColorInt(icon, Color.WHITE);
            IconicsConvertersKt.setSizeDp(icon, 24);
            item2.setIcon(icon);
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Called only because onCreate sets setHasOptionsMenu(true).
        inflater.inflate(R.menu.fragment_activities, menu);
    }

    @SuppressWarnings("deprecation")
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_activity_log: {
                startActivity(new Intent(getActivity(), ActivityLogActivity.class));
                break;
            }
            case R.id.menu_tasks: {
                if (getActivity() == null) return false;
                if (getActivity() instanceof DashboardHost) {
                    DashboardHost dh = (DashboardHost) getActivity();
                    dh.openButtonByCode(2);
                } else {
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(new Intent("nl.filogic.drivers.ACTION_OPEN_TRIPS_FRAGMENT"));
                    getActivity().finish();
                }
                break;
            }
        }
        return false;
    }

    @SuppressWarnings("deprecation")
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 1000: {
                if (resultCode == Activity.RESULT_OK) {
                    String foreignId = intent.getStringExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID");
                    String entityFlag = intent.getStringExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG");
                    ArrayMap data = AppSettings.formStore.getAnswers(foreignId, entityFlag, false);
                    // The same answers yield up to two messages, one from the diesel keys and one
                    // from the adblue keys. Each is queued only when its liters value is present
                    // and not zero.
                    FuelMessage.Builder fuelMessage = buildFuelMessage(data, "Diesel", "liters_diesel", "fully_refueled_diesel");
                    FuelMessage.Builder addBlueMessage = buildFuelMessage(data, "Adblue", "liters_adblue", "fully_refueled_adblue");
                    if (fuelMessage != null) {
                        ServerQueueService.queueMessage(getContext(), fuelMessage.build());
                    }
                    if (addBlueMessage != null) {
                        ServerQueueService.queueMessage(getContext(), addBlueMessage.build());
                    }
                    closeOrRefresh();
                    // Answers are cleared only after both messages were built from them.
                    AppSettings.formStore.clearAnswers(foreignId, entityFlag);
                }
                break;
            }
            case 2001: {
                if (resultCode == Activity.RESULT_OK) {
                    String foreignId = intent.getStringExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID");
                    String entityFlag = intent.getStringExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG");
                    SimpleArrayMap data = AppSettings.formStore.getAnswers(foreignId, entityFlag, false);
                    // The entered license plate is stored as the trailer name, then read back from
                    // preferences for both messages below.
                    PreferencesUtil.putString(getContext(), "PREF_TRAILER_NAME", (String) data.get("license_plate"));
                    ArrayMap<String, String> trailerData = new ArrayMap<>();
                    trailerData.put("Kenteken", PreferencesUtil.getString2(
                            getContext(), "PREF_TRAILER_NAME"));
                    // Queued as a trailer connect activity built from the selected code's code
                    // string, with the plate as JSON data under the key Kenteken. A text message
                    // with the same plate follows, sent with the fragment's own foreign id.
                    ServerQueueService.queueActivityWithData(getContext(),
                            Code.activityTrailerConnect(getContext(), selectedCode.getCodeString()),
                            null, GlobalHelper.mapToJsonArray(trailerData).toString(), -1);
                    ServerQueueService.queueMessage(getContext(), new DataMessage(MessageType.OPM,
                            String.format("Kenteken ingevoerd: %s", PreferencesUtil.getString2(getContext(), "PREF_TRAILER_NAME")),
                            this.foreignId));

                    String trailer = (String) data.get("license_plate");
                    // Answers are cleared before the screen closes or refreshes.
                    AppSettings.formStore.clearAnswers(foreignId, entityFlag);
                    closeOrRefresh();
                }
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onPrepareOptionsMenu to be called.
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            getArguments().getBoolean("nl.filogic.drivers.SET_ACTIVITY", false);
            // Without arguments, editMode stays false and extra and foreignId stay null.
            editMode = getArguments().getBoolean("nl.filogic.drivers.EDIT_ACTIVITY", false);
            extra = getArguments().getString("nl.filogic.drivers.EXTRA_EXTRA");
            foreignId = getArguments().getString("nl.filogic.drivers.EXTRA_FOREIGN_ID");
        }

        // A null or empty id falls back to the active stop preference; a non-null active foreign
        // key below then overrides either value.
        if (foreignId == null || foreignId.equals("")) {
            foreignId = PreferencesUtil.getString2(getContext(), "PREF_ACTIVE_STOP");
        }

        String activeForeignId = GlobalHelper.getActiveForeignKey(getContext());
        if (activeForeignId != null) foreignId = activeForeignId;

        // The current activity becomes the initial selection, and its code decides whether the
        // correction dialog is shown.
        selectedCode = AppSettings.getCurrentActivity(getContext());
        int code = selectedCode.getCode();

        // Outside edit mode, a current code 90 with the config option on shows a dialog that back
        // or an outside touch can't dismiss. Any dialog left by an earlier instance is dismissed
        // first. The no button only clears the static reference; the correct button calls
        // onCorrectIrresponsible.
        if (code == 90 && !editMode) {
            if (AppSettings.config.dashboardEditIrresponsible()) {
                if (activeDialog != null) activeDialog.dismiss();

                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(false);
                builder.setTitle(R.string.activity_title_activitycodes_edit);
                builder.setMessage(getString(R.string.dialog_activities_replace_irresponsible_message));
                builder.setNegativeButton(R.string.no, (dialogInterface, which) -> activeDialog = null);
                builder.setPositiveButton(getString(R.string.correct), (dialogInterface, which) -> onCorrectIrresponsible());

                AlertDialog dialog = builder.create();
                dialog.show();
                activeDialog = dialog;
            }
        }
        // After three seconds notification 20001 is cancelled, while the fragment still has its activity.
        Runnable taskRunner = () -> {
            if (getActivity() != null) {
                ((android.app.NotificationManager) getActivity().getSystemService("notification")).cancel(20001);
            }
        };
        // The Handler is bound to the looper of the thread running onCreate, so the runnable later
        // runs on that thread.
        new Handler().postDelayed(taskRunner, 3000L); // run the taskRunner once after 3 seconds
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Registered before the grid is rebuilt and unregistered in onPause, so updates arrive
        // only while the screen is resumed.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                updateReceiver, updateFilter);
        loadActivities();
    }

    @Override
    public final void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(updateReceiver);
    }

    /**
     * Returns null when the liters value is missing or parses to zero, so no message is built for
     * a fuel type that wasn't entered. Example: liters "45.5" with no fully refueled value gives
     * 45.5 liters with fullyRefueled true, while liters "0" gives null. A non-numeric liters value
     * makes parseDouble throw NumberFormatException.
     */
    public final FuelMessage.Builder buildFuelMessage(ArrayMap data, String fuelType, String litersKey, String fullyRefueledKey) {
        String litersValue = (String) data.get(litersKey);
        String fullyRefueledValue = (String) data.get(fullyRefueledKey);

        double totalLiters = 0.0;
        boolean fullyRefueled = true;
        if (litersValue != null) totalLiters = Double.parseDouble(litersValue);
        // Boolean.parseBoolean yields true only for "true" in any letter case, so any other
        // present value means not fully refueled; absence keeps the default true.
        if (fullyRefueledValue != null) fullyRefueled = Boolean.parseBoolean(fullyRefueledValue);

        if (totalLiters == 0.0) return null;

        String licensePlate = (String) data.get("license_plate");
        int mobileIdNumber = AppPreferences.getMobileIdNumber(getContext());
        // The timestamp is taken in UTC when the message is built, with the last known location,
        // not when the form was filled.
        DateTime timestamp = DateTime.now(DateTimeZone.UTC);
        Location location = LocationService.getLastLocation();
        String driverNumber = PreferencesUtil.getString2(getContext(), "PREF_DRIVER_NR");
        String odometerValue;
        // A blank or missing form odometer is replaced by the stored mileage, sent as text and
        // parsed back below.
        if (data.get("odometer") == null || StringsKt.isBlank((CharSequence) data.get("odometer"))) {
            // Example: a stored mileage of 123456 becomes "123456" here and 123456 again in the
            // odometer field. A non-numeric odometer answer makes Integer.parseInt throw.
            odometerValue = String.valueOf(AppPreferences.getMileage(getContext()));
        } else {
            odometerValue = (String) data.get("odometer");
        }
        String vehicleType = (String) data.get("vehicle_type");
        String locationName = (String) data.get("location_name");
        String paymentMethod = (String) data.get("payment_method");
        String photo = null;
        if (data.get("photo") != null) {
            // Only the first returned photo is attached; an empty result leaves photo null.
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
                .odometer(odometerValue != null ? Integer.parseInt(odometerValue) : AppPreferences.getMileage(getContext()))
                .vehicleType(vehicleType != null ? vehicleType : "Trekker")
                .locationName(locationName)
                .paymentMethod(paymentMethod)
                .photo(photo)
                .fuelType(fuelType)
                .liters(totalLiters)
                .fullyRefueled(fullyRefueled);
    }

    /**
     * The "correct" button of the irresponsible-activity dialog: closes this screen and reopens the
     * codes in edit mode while the current activity is still code 90.
     */
    public final void onCorrectIrresponsible() {
        // The static reference is cleared so a later onCreate doesn't try to dismiss this already
        // closed dialog. The host is closed or refreshed before the current code is checked again.
        ActivityCodesFragment.activeDialog = null;
        closeOrRefresh();

        // reopen the activity codes for editing when the current activity has code 90
        if (AppSettings.getCurrentActivity(getContext()).getCode() == 90) {
            Intent intent = new Intent(getContext(), ActivityCodesActivity.class);
            intent.putExtra("nl.filogic.drivers.EDIT_ACTIVITY", true);
            intent.putExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID", foreignId);
            // SINGLE_TOP reuses an edit screen already at the top of the task instead of stacking
            // a second one.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
    }

    /**
     * The result of the questionnaire an activity code asked for: a completed one starts or changes
     * the activity with the answers as its data; a cancelled one only starts the irresponsible
     * timer (driving) or the alarm (irresponsible).
     */
    public final void onQuestionnaireResult(ScanResult2 item2) {
        // The result's own code, foreign id, entity flag and configuration are used below rather
        // than the fragment's fields.
        int resultCode = item2.resultCode;
        String foreignId = item2.foreignId;
        String flag = item2.flag;
        Code code = item2.code;
        QuestionnaireForCodeConfiguration questionnaireForCode = item2.configuration;
        AppLogger.debug("BaseActivityCodesFragment", String.format("questionnaire for activity %s (%d), foreignId: %s, flag: %s finished with resultCode: %d", code.getDescription(), Integer.valueOf(code.getCode()), foreignId, flag, Integer.valueOf(resultCode)));
        // Any result code other than RESULT_OK (-1) counts as not completed. The reaction then
        // depends on the activity stored as current, not on the questionnaire's code.
        if (resultCode != -1) {
            Code fromSharedPreferences = AppSettings.getCurrentCode(getContext());
            if (fromSharedPreferences != null) {
                int codeInt = fromSharedPreferences.getCode();
                // Code 80 starts the timer and code 90 starts the alarm; any other current code
                // does nothing here.
                if (codeInt != 80) {
                    if (codeInt == 90) {
                        AppLogger.warn("BaseActivityCodesFragment", "questionnaire cancelled while current activity is irresponsible, starting mediaPlayer");
                        if (GlobalHelper.shouldPlayAlarm(getContext())) {
                            Context context = getContext();
                            // The lock keeps the release of any old player and the assignment of
                            // the new one together, so AppSettings.mediaPlayer holds a single
                            // looping alarm that plays until stopped or released.
                            synchronized (AppSettings.class) {
                                AppSettings.releaseMediaPlayer();
                                AppSettings.mediaPlayer = MediaPlayer.create(context, R.raw.irresponsible_alarm);
                                AppSettings.mediaPlayer.setLooping(true);
                                AppSettings.mediaPlayer.start();
                            }
                        }
                    }
                } else {
                    AppLogger.warn("BaseActivityCodesFragment", String.format("questionnaire cancelled while current activity is driving, starting %d seconds irresponsible timer", Integer.valueOf(AppSettings.configuration.getIrresponsibleTimerDuration())));
                    Context context2 = getContext();
                    String codeForeignId = fromSharedPreferences.getForeignId();
                    // The duration is in seconds; the timer counts milliseconds.
                    long durationSeconds = AppSettings.configuration.getIrresponsibleTimerDuration();
                    AppLogger.info("TIMER", String.format(Locale.getDefault(), "starting irresponsible timer with duration of %d seconds", durationSeconds));
                    // An earlier timer is cancelled and dropped so only one irresponsible timer
                    // runs. Example: a configured 120 seconds becomes 120000 ms below.
                    CountDownTimer countDownTimer = AppSettings.irresponsibleTimer;
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        AppSettings.irresponsibleTimer = null;
                    }
                    // The callback gets the foreign id of the current activity, not the
                    // questionnaire's.
                    AppSettings.irresponsibleTimer = new TimeoutCountDownTimer(durationSeconds * 1000, true, new ImageTimerCallback(context2, codeForeignId));
                    AppSettings.irresponsibleTimer.start();
                    AppLogger.info("TIMER", "timer started");
                }
            }
        } else {
            // The saved answers are copied into a new map without the questions' internal keys
            // (Question.INTERNAL_KEY_SUFFIXES), and that copy is what is serialised as the activity
            // data.
            ArrayMap arrayMap = AppSettings.answerDao.getAnswers(foreignId, flag, false);
            ArrayMap arrayMap2 = new ArrayMap();
            // A key is dropped if it ends with any of the suffixes; every other answer is copied
            // unchanged.
            for (Object key : arrayMap.keySet()) {
                boolean internal = false;
                for (String suffix : Question.INTERNAL_KEY_SUFFIXES) {
                    if (((String) key).endsWith(suffix)) {
                        internal = true;
                    }
                }
                if (!internal) {
                    arrayMap2.put(key, arrayMap.get(key));
                }
            }
            // When the questionnaire starts its activity, startedAt is the questionnaire's own
            // time, or in edit mode five seconds after the stored start of the current activity.
            if (questionnaireForCode.getStartActivity()) {
                DateTime startedAt = item2.startedAt;
                if (editMode) {
                    startedAt = AppPreferences.getStartTime(getContext()).plusSeconds(5);
                }
                String data = GlobalHelper.toJson(arrayMap2).toString();
                // This branch sets the code as current even if it already is, then reports it
                // directly. Example: in edit mode a stored start t is set at t + 5 s, and the
                // message carries t + 10 s in UTC because of the second plusSeconds(5). Without an
                // available location, the activity is queued through queueActivity instead.
                if (questionnaireForCode.getCanBeSameAsCurrent()) {
                    Context context3 = getContext();
                    int code2 = code.getCode();
                    String foreignId2 = code.getForeignId();
                    // Looked up by number in AppSettings, as in the other branch; an unknown
                    // number throws UnknownCodeException before anything is changed.
                    Code c = AppSettings.findCode(code2);
                    if (c == null) {
                        throw new UnknownCodeException(code2);
                    }
                    AppSettings.setCurrentActivity(context3, c, startedAt);
                    if (GlobalHelper.isLocationAvailable(context3, LocationService.getCurrentLocation())) {
                        if (AppSettings.configuration.isNewActivityMessageFormat()) {
                            ServerQueueService.queueJsonMessage(context3, JsonDataMessage.buildActivityMessage(context3, DiffType.JSON_IN_TABLE, startedAt.withZone(DateTimeZone.UTC).plusSeconds(5), c.getCode(), foreignId2, GlobalHelper.parseJson(data)).toString(), 1);
                        } else {
                            Message dataJsonMessage = new DataJsonMessage(MessageType.STS, String.valueOf(c.getCode()), foreignId2, data);
                            dataJsonMessage.setDateTimeUtc(startedAt.withZone(DateTimeZone.UTC).plusSeconds(5));
                            ServerQueueService.queueMessage(context3, dataJsonMessage);
                        }
                    } else {
                        ServerQueueService.queueActivity(context3, c, foreignId2, data, startedAt);
                    }
                } else {
                    Context context4 = getContext();
                    int code3 = code.getCode();
                    String foreignId3 = code.getForeignId();
                    Code c2 = AppSettings.findCode(code3);
                    if (c2 == null) {
                        throw new UnknownCodeException(code3);
                    }
                    // In this branch the activity is queued only if changeActivity returns true.
                    if (AppSettings.changeActivity(context4, c2, startedAt)) {
                        ServerQueueService.queueActivity(context4, c2, foreignId3, data, startedAt);
                    }
                }
            }
            // While this screen is still added, the new activity's actions are started.
            if (isAdded()) {
                // isAdded guards requireActivity, which throws once the fragment is detached.
                AppSettings.getController((D2TApplication) requireActivity().getApplicationContext()).start(requireActivity(), null);
            }
            // Answers are cleared only after they were read and queued above.
            if (questionnaireForCode.getClearCheckout()) {
                AppSettings.answerDao.clearAnswers(foreignId, flag);
            }
            // The screen is closed or refreshed only for questionnaires configured to do so.
            if (questionnaireForCode.getCloseFragment()) {
                closeOrRefresh();
            }
        }
    }
}

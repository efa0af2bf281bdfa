/*
 * A base screen for one stop: it loads the stop's entity and the other entities at the same
 * address from its arguments, shows a grid of arrival, start/stop and finish tiles, and stores
 * arrival and sign-off timestamps per entity in AppSettings.PreferenceStore. onCreate reads the
 * arguments and registers a local receiver that onDestroy unregisters; setupGrid rebuilds the grid
 * on view creation, on resume, after arrival and on update broadcasts, and does nothing while no
 * view binding exists. Grid clicks come back through GridItemClickListener type 0 to
 * onArrivalRequested, onSignOffRequested or openActivityCodes, and confirmation dialogs hand their
 * yes button to a StopDialogListener with a number. Subclasses supply onArrivalSet and
 * onSignOffSet and may override the layout, the status indicator and the disabled checks.
 * finishStop releases the active stop and navigation address unless its check finds entities still
 * open.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.collection.ArrayMap;

import com.renravik.drivers.questions.TransFollow;
import com.renravik.drivers.activity.ActivityCodesActivity;
import com.renravik.drivers.activity.TransFollowLoginActivity;
import com.renravik.drivers.agr.service.SelectionPredicate;
import com.renravik.drivers.dao.CheckoutDao;
import com.renravik.drivers.model.Code;
import com.renravik.drivers.model.DetailLayout;
import com.renravik.drivers.model.Entity;
import com.renravik.drivers.server.ServerQueueService;
import com.renravik.drivers.service.LocationService;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.CodeIconAdapter;
import com.renravik.drivers.util.DetailLayoutRenderer;
import com.renravik.drivers.util.PreferencesUtil;
import com.mikepenz.iconics.view.IconicsTextView;

import android.text.TextUtils;
import java.util.Arrays;
import java.util.stream.Collectors;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import nl.filogic.drivers.R;

import com.renravik.drivers.util.GlobalHelper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.databinding.StopDetailBinding;
import androidx.fragment.app.Fragment;
import app.model.StatusIcon;
import android.content.BroadcastReceiver;
import androidx.appcompat.app.AlertDialog;
import androidx.activity.result.contract.ActivityResultContracts;

import org.joda.time.Minutes;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;


public abstract class StopDetailFragment extends Fragment {
    /**
     * Looked up in onCreate by client id, foreign id, flag and driver number; it stays null when
     * not found, and onResume then finishes the host activity.
     */
    public Entity entity;
    public StopDetailBinding binding;
    /**
     * Rebuilt by setupGrid in the order arrival, start/stop, finish; GridItemClickListener reads
     * it by grid position, so the order must match the adapter.
     */
    public ArrayList<Code> codes;
    public String driverNumber;
    public String foreignId;
    public String entityFlag;
    public int clientId;
    /**
     * One entry per id in the EXTRA_FOREIGN_IDS argument, in that order; buildFinishCode checks
     * entries from index 1 on, and finishStop and setArrival walk every entry.
     */
    public List<Entity> entities = new ArrayList<>();
    /**
     * The entity's meta map, or an empty map when the entity is missing, so it is non-null after
     * onCreate runs with arguments.
     */
    public ArrayMap meta;
    public int filter;
    private static final String TAG = "STOP_DETAIL_FRAGMENT";
    /**
     * onActivityResult answers this request code by running onArrivalRequested again.
     */
    public final static int REQUEST_ARRIVAL_CONFIRM = 9001;
    /**
     * Registered in onCreate and unregistered in onDestroy; every received action goes to
     * onUpdateBroadcast.
     */
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onUpdateBroadcast(intent.getAction());
        }
    };

    static {
        DateTimeFormat.forPattern("dd-MM-yy HH:mm");
    }

    public StopDetailFragment() {
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        registerForActivityResult(contract, result -> { });
        ActivityResultContracts.StartActivityForResult contract1 = new ActivityResultContracts.StartActivityForResult();
        registerForActivityResult(contract1, result -> { });
        ActivityResultContracts.StartActivityForResult contract2 = new ActivityResultContracts.StartActivityForResult();
        registerForActivityResult(contract2, result -> { });
        ActivityResultContracts.StartActivityForResult contract3 = new ActivityResultContracts.StartActivityForResult();
        registerForActivityResult(contract3, result -> { });
        ActivityResultContracts.StartActivityForResult contract4 = new ActivityResultContracts.StartActivityForResult();
        registerForActivityResult(contract4, result -> { });
        ActivityResultContracts.StartActivityForResult contract5 = new ActivityResultContracts.StartActivityForResult();
        registerForActivityResult(contract5, result -> { });
    }

    /**
     * Packs this stop's identity for the DetailLayoutRenderer built in showLayout.
     */
    public final Bundle buildArgs() {
        Bundle args = new Bundle();
        args.putInt("nl.filogic.drivers.EXTRA_FILTER", filter);
        args.putString("nl.filogic.drivers.EXTRA_DRIVER_NUMBER", driverNumber);
        args.putInt("nl.filogic.drivers.EXTRA_CLIENT_ID", clientId);
        args.putString("nl.filogic.drivers.EXTRA_FOREIGN_ID", foreignId);
        args.putString("nl.filogic.drivers.EXTRA_ENTITY_FLAG", entityFlag);
        return args;
    }

    /**
     * The layout onCreateView inflates into linearRoot; subclasses override it to supply their own
     * body.
     */
    public int getLayoutId() {
        return R.layout.fragment_stop;
    }

    public String getEntityFlag() {
        return entityFlag;
    }

    /**
     * Returns null for a null answer or while detached, because buildIndicator uses getString,
     * which needs an attached fragment.
     */
    public final StatusIcon getStatusIndicator(String answer) {
        if (answer == null) return null;
        if (!isAdded()) return null;
        return this.buildIndicator(answer);
    }

    public void markFinished(Entity entity) {
        Context context = requireContext();
        boolean firstStopFinished = true;
        // Stamps the entity as signed off now with code 1, the value buildIndicator turns into the
        // green indicator, and then finishes with the open-entities check switched on.
        AppSettings.PreferenceStore.setEntityValue(entity, "signoff", ISODateTimeFormat.dateTime().print(new DateTime()));
        AppSettings.PreferenceStore.setEntityValue(entity, "code", String.valueOf(1));
        AppSettings.PreferenceStore.setEntityValue(entity, "code_desc", "Afgehandeld");
        finishStop(context, firstStopFinished);
    }

    /**
     * When firstStopFinished is true, any entity at this address without a sign-off value keeps that
     * entity active and returns early, skipping the stop reset below. With false the check is
     * skipped and the stop is always released.
     */
    public final void finishStop(Context context, boolean firstStopFinished) {
        if (firstStopFinished) {
            List<Entity> unfinishedEntities = new ArrayList<>();
            for (Entity entity : entities) {
                CheckoutDao answerDao = AppSettings.PreferenceStore;
                // An empty or missing sign-off value counts as unfinished.
                if (TextUtils.isEmpty(answerDao.getValue(entity.getForeignId(), entity.getFlag(), "signoff"))) {
                    unfinishedEntities.add(entity);
                }
            }
            if (!unfinishedEntities.isEmpty()) {
                AppLogger.warn(
                        TAG,
                        String.format(
                                Locale.getDefault(),
                                "%d stop(s) at this address remain unfinished, not resetting prefs and not enabling start/stop",
                                unfinishedEntities.size()
                        )
                );
                // When several are open, the first in list order becomes the active stop.
                AppPreferences.setActiveStop(context, unfinishedEntities.get(0));
                return;
            }
        }
        // Here the activity timer is cancelled only while driving; setArrival cancels it whatever
        // the driving state.
        if (LocationService.driving && AppSettings.activityTimer != null) {
            AppLogger.info(TAG, "user finished stop while driving, stopping timer");
            AppSettings.activityTimer.cancel();
            AppSettings.activityTimer = null;
        }
        LocationService.sendAction(context, 4);
        AppPreferences.setActiveStop(context, null);
        AppPreferences.setActiveNavigationAddress(context, null);
        // The preference is written at once, while the toast is posted two seconds later on the
        // calling thread's looper and shows only if the fragment is still attached by then.
        if (AppSettings.settings.isShowTripStartStopStatusChangeToasts()) {
            PreferencesUtil.putBoolean(context, "PREF_SHOW_START_STOP_ENABLED_TOAST", true);
            (new Handler()).postDelayed(() -> showStartStopEnabledToast(context), 2000);
        }
    }

    /**
     * Rebuilds codes and a fresh adapter from the stored values each time; returns early when the
     * binding is null (before onCreateView or after onDestroyView), so broadcasts and results that
     * arrive while no view exists change nothing.
     */
    public void setupGrid() {
        final StopDetailFragment detailFragment = this;
        final GridView gridView = binding == null ? null : (GridView) binding.bodyView;
        if (gridView == null) return;
        codes = new ArrayList<>();
        codes.add(buildArrivalCode());
        // getStartStopCode returns null outside the standard layout, and that null stays at
        // position 1.
        codes.add(getStartStopCode());
        codes.add(buildFinishCode());
        gridView.setAdapter(new CodeIconAdapter(getActivity(), codes));
        // One listener of type 0 serves click and long-click, so both map a position straight into
        // codes.
        GridItemClickListener listener = new GridItemClickListener(detailFragment, 0);
        gridView.setOnItemClickListener(listener);
        gridView.setOnItemLongClickListener(listener);
        // With hideGrid set the grid is still built and codes filled, only hidden.
        if (AppSettings.hideGrid) {
            if (gridView != null) gridView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        AppLogger.trace(
                TAG,
                String.format(
                        Locale.getDefault(),
                        "onActivityResult with requestCode %d and resultCode %d",
                        requestCode,
                        resultCode));
        // REQUEST_ARRIVAL_CONFIRM runs the arrival flow again; every other request code goes to
        // the else branch, including the RESULT_OK check below it.
        if (requestCode == REQUEST_ARRIVAL_CONFIRM) {
            onArrivalRequested();
        } else {
            // 2899 is the request code this fragment also uses when it starts TransFollow screens,
            // so their results come back to this branch.
            if (requestCode == 2899) {
                AppLogger.errorMessage("TRANSFOLLOW MESSAGE", TransFollow.resultMessage(getContext(), resultCode));
                AppLogger.errorMessage("TRANSFOLLOW CODE", String.valueOf(resultCode));
                Toast.makeText(this.getActivity(),
                        TransFollow.resultMessage(getContext(), resultCode),
                        Toast.LENGTH_LONG
                ).show();
                // Result 1001 may start a TransFollow freight document only when the stop has an
                // arrival and no sign-off yet; each missing condition ends with a short toast
                // instead.
                if (resultCode == 1001) {
                    if (AppSettings.PreferenceStore.getEntityValue("arrival", entity) == null) {
                        Toast.makeText(
                                this.requireContext(),
                                this.getString(R.string.toast_trips_set_arrival_first),
                                Toast.LENGTH_SHORT
                        ).show();
                    } else if (AppSettings.PreferenceStore.getEntityValue("signoff", entity) != null) {
                        Toast.makeText(
                                this.requireContext(),
                                this.getString(R.string.toast_stop_already_signed_off),
                                Toast.LENGTH_SHORT
                        ).show();
                    } else {
                        if (TextUtils.isEmpty("")) {
                            AppLogger.info(TAG, String.format("starting transfollow with freight document id: %s", ""));
                            Intent intent = TransFollow.freightDocumentIntent(this.getActivity(), "");
                            if (intent != null) {
                                startActivityForResult(intent, 2899);
                            }
                        } else {
                            AppLogger.info(TAG, "starting transfollow without freight document id");
                            showInstallPrompt(
                                    this.getContext(),
                                    "com.transfollow.tf",
                                    getString(R.string.dialog_transfollow_no_installed_message)
                            );
                        }
                    }
                } else if (resultCode == 1002) {
                    if (TextUtils.isEmpty("")) {
                        Intent intent = new Intent(this.getActivity(), TransFollowLoginActivity.class);
                        this.startActivityForResult(intent, 2899);
                    } else {
                        Toast.makeText(
                                this.getContext(),
                                R.string.toast_transfollow_code_incorrect,
                                Toast.LENGTH_SHORT
                        ).show();
                    }
                }
            }

            // Runs after the TransFollow handling for any request code except
            // REQUEST_ARRIVAL_CONFIRM; passing false releases the stop even if other entities at
            // the address have no sign-off.
            if (resultCode == Activity.RESULT_OK) {
                finishStop(this.requireContext().getApplicationContext(), false);
            }
        }
    }

    /**
     * Only the exact status "1" gets an indicator, a green true icon; any other value gives null,
     * which buildFinishCode treats as not finished.
     */
    public StatusIcon buildIndicator(String status) {
        if (TextUtils.equals(status, "1")) {
            StatusIcon indicator = new StatusIcon(this.getString(R.string.icon_true), R.color.green);
            return indicator;
        } else {
            return null;
        }
    }

    /**
     * Reached from grid clicks on any code other than 1000 and 1001; passes this stop's foreign id
     * and flag.
     */
    public final void openActivityCodes() {
        Intent intent = new Intent(getActivity(), ActivityCodesActivity.class);
        intent.putExtra("nl.filogic.drivers.EXTRA_EXTRA", (String) null);
        intent.putExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID", foreignId);
        intent.putExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG", getEntityFlag());
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the identity fields stay unset and entity stays null, so onResume
        // finishes the host activity; the receiver is registered either way.
        Bundle arguments = getArguments();
        setHasOptionsMenu(true);
        if (arguments != null) {
            foreignId = arguments.getString("nl.filogic.drivers.EXTRA_FOREIGN_ID");
            entityFlag = arguments.getString("nl.filogic.drivers.EXTRA_ENTITY_FLAG");
            filter = arguments.getInt("com.renravik.drivers.FILTER");
            driverNumber = arguments.getString("nl.filogic.drivers.EXTRA_DRIVER_NUMBER", null);
            clientId = arguments.getInt("nl.filogic.drivers.EXTRA_CLIENT_ID");
            entity = AppSettings.entityDao.findByKeys(clientId, foreignId, entityFlag, driverNumber);
            if (entity != null) {
                meta = entity.getMeta();
            } else {
                meta = new ArrayMap();
            }
            // Arrays.stream throws NullPointerException when EXTRA_FOREIGN_IDS is absent, so
            // callers must supply the array whenever they pass arguments.
            entities = Arrays.stream(arguments.getStringArray("nl.filogic.drivers.EXTRA_FOREIGN_IDS"))
                    .map(id -> AppSettings.entityDao.findByKeys(clientId, id, entityFlag, driverNumber))
                    .collect(Collectors.toList());
            AppPreferences.getActivationType(getContext());
            AppSettings.lastForeignId = foreignId;
        }
        // onUpdateBroadcast handles exactly these three actions.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("nl.filogic.drivers.ACTION_UPDATE_ACTIVITY");
        intentFilter.addAction("nl.filogic.drivers.ACTION_UPDATE_STOPS");
        intentFilter.addAction("nl.filogic.drivers.ACTION_START_STOP_ENABLED");
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, intentFilter);
    }

    /**
     * Shows the disabled banner only when start/stop is off and an active stop is stored, naming
     * the default code's description in its text; otherwise hides it. Does nothing without a
     * binding.
     */
    public final void refreshStartStopWarning() {
        if (binding != null) {
            if (AppPreferences.isStartStopEnabled(requireContext())) {
                ((LinearLayout) binding.contentContainer).setVisibility(View.GONE);
            } else if (!TextUtils.isEmpty(PreferencesUtil.getString2(requireContext(), "PREF_ACTIVE_STOP"))) {
                String starStopCodeDesc = AppSettings.getDefaultCode(requireContext()).getDescription(requireContext());
                String startStopMessage = String.format(this.getString(R.string.label_start_stop_check_disabled), starStopCodeDesc);
                ((IconicsTextView) binding.disabledTitleView).setText(startStopMessage);
                ((LinearLayout) binding.contentContainer).setVisibility(View.VISIBLE);
            } else {
                ((LinearLayout) binding.contentContainer).setVisibility(View.GONE);
            }
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        binding = StopDetailBinding.inflate(inflater, parent);
        ((Button) binding.actionButton).setOnClickListener(v -> GlobalHelper.sendStartStopBtnEnabled(getContext(), "STOP_DETAIL_FRAGMENT"));
        // The subclass layout is inflated without attaching and then appended to linearRoot by
        // hand; showLayout later renders into the same container.
        View contentView = inflater.inflate(getLayoutId(), binding.linearRoot, false);
        binding.linearRoot.addView(contentView);
        return (RelativeLayout) binding.relativeRoot;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy rather than onDestroyView keeps broadcasts arriving while the
        // view is gone, where setupGrid and refreshStartStopWarning return early on the null
        // binding.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding makes the view-dependent methods do nothing until the next
        // onCreateView.
        binding = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rebuilt on every resume so arrival and sign-off values written on other screens show up.
        setupGrid();
        Context context = getContext();
        DateTimeFormatter formatter = AppPreferences.DATE_FORMATTER;
        boolean isBlocking = PreferencesUtil.getBoolean2(
                context,
                "PREF_BLOCKING",
                false
        );
        // The warning is refreshed when the blocking or the sleep-dialog preference is on; with
        // both on it runs twice.
        if (isBlocking) {
            this.refreshStartStopWarning();
        }

        if (PreferencesUtil.getBoolean2( this.getContext(), "PREF_SLEEPDIALOG", false)) {
            this.refreshStartStopWarning();
        }
        // A stop that could not be found in onCreate closes the host activity.
        if (entity == null && getActivity() != null) getActivity().finish();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // Builds the grid as soon as the view exists; onResume builds it again.
        setupGrid();
    }

    public void onArrivalRequested() {
        // With the confirm setting a non-cancelable yes/cancel dialog comes first and yes goes to
        // StopDialogListener with 1; without it arrival is set directly.
        if (AppSettings.settings.isArrivalConfirmDialog()) {
            AlertDialog.Builder AlertDialogBuilder = new AlertDialog.Builder(getContext());
            AlertDialogBuilder.setCancelable(false);
            AlertDialogBuilder.setTitle(R.string.dialog_trips_arrival_confirmation_title);
            AlertDialogBuilder.setMessage(R.string.dialog_trips_arrival_confirmation_message);
            AlertDialogBuilder.setPositiveButton(R.string.yes, new StopDialogListener(this, 1));
            AlertDialogBuilder.setNegativeButton(android.R.string.cancel, null);
            AlertDialogBuilder.create().show();
        } else {
            setArrival();
        }
    }

    public abstract void onArrivalSet();

    public final void setArrival() {
        AlertDialog.Builder AlertDialogBuilder;
        // When undo is allowed and this stop already has an arrival, only the undo dialog is shown
        // (yes passes 2) and nothing is written.
        if (AppSettings.settings.isUndoArrivalOption() && AppSettings.PreferenceStore.getValue(foreignId, this.getEntityFlag(), "arrival") != null) {
            AlertDialogBuilder = new AlertDialog.Builder(getContext());
            AlertDialogBuilder.setCancelable(false);
            AlertDialogBuilder.setTitle(R.string.dialog_trips_undo_arrival_confirmation_title);
            AlertDialogBuilder.setMessage(R.string.dialog_trips_undo_arrival_confirmation_message);
            AlertDialogBuilder.setPositiveButton(R.string.confirm, new StopDialogListener(this, 2));
            AlertDialogBuilder.setNegativeButton(android.R.string.cancel, null);
            AlertDialogBuilder.create().show();
        } else {
            for (Entity entity : entities) {
                // The timestamp is written only where none exists yet; an existing one is
                // logged as already set.
                if (TextUtils.isEmpty(
                        AppSettings.PreferenceStore.getValue(
                                entity.getForeignId(),
                                entity.getFlag(),
                                "arrival"
                        )
                )) {
                    AppSettings.PreferenceStore.setValue(
                            entity.getForeignId(),
                            entity.getFlag(),
                            "arrival",
                            ISODateTimeFormat.dateTime().print(new DateTime())
                    );
                    // A status message is queued only for entities stamped in this pass.
                    ServerQueueService.sendStopStatusMessage(
                            requireContext(),
                            21,
                            entity.getForeignId()
                    );
                } else {
                    AppLogger.warn(TAG, String.format("arrival has already been set for stop %s", entity.getForeignId()));
                }
            }

            // Rebuilt after the timestamps are written so the arrival tile shows its time;
            // onArrivalSet runs after that rebuild.
            setupGrid();
            if (entity != null) entity.sendOrderInfo(getContext());
            onArrivalSet();
            synchronized (AppSettings.class) {
                // The timer is cancelled whether or not the driver is moving, unlike in
                // finishStop.
                if (AppSettings.activityTimer != null) {
                    AppLogger.debug("TIMER", "stopping show activities timer");
                    AppSettings.activityTimer.cancel();
                    AppSettings.activityTimer = null;
                }
            }
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
            Context context = getContext();
            DateTimeFormatter formatter = AppPreferences.DATE_FORMATTER;
            boolean flag = true;
            PreferencesUtil.putBoolean(context, "PREF_HIDE_START_STOP_DISABLED_MESSAGE", flag);
            LocationService.sendStateChange(getContext(), 2);
            if (AppSettings.settings.isShowTripStartStopStatusChangeToasts()) {
                Toast.makeText(requireContext(),
                        getString(R.string.toast_stop_arrival_start_stop_disabled),
                        Toast.LENGTH_SHORT
                ).show();
            }

            // This stop becomes the active stop and the at-stop drive warning is armed again by
            // clearing its given flag; the broadcast then also reaches this fragment's own
            // receiver, which rebuilds the grid and refreshes the warning.
            AppPreferences.setActiveStop(getContext(), entity);
            PreferencesUtil.putBoolean(getContext(), "PREF_AT_STOP_DRIVE_WARNING_GIVEN", false);
            Intent intent = new Intent("nl.filogic.drivers.ACTION_UPDATE_ACTIVITY");
            LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
            ((AppSettings) requireContext().getApplicationContext()).getClass();
        }
    }

    /**
     * Null outside the standard layout; otherwise the app's default code, whose description
     * refreshStartStopWarning also puts in its banner.
     */
    public Code getStartStopCode() {
        if (!AppPreferences.isStandardLayout(getContext())) return null;
        Code code = AppSettings.getDefaultCode(getContext());
        return code;
    }

    /**
     * Builds the arrival tile with code 1000. Before arrival it is enabled unless
     * isArrivalDisabled says otherwise. After arrival it shows the time with a green check and
     * stays clickable only for undo, which needs the undo setting, no sign-off yet, and either a
     * period of 0 or less (no limit) or an arrival no more than that many minutes ago.
     */
    public Code buildArrivalCode() {
        String arrivalValue;
        final Code.CodeBuilder codeBuilder = new Code.CodeBuilder(getContext())
                .icon(R.string.icon_end)
                .description(getString(R.string.arrival)).code(1000);
        arrivalValue = AppSettings.PreferenceStore.getValue(
                this.foreignId,
                this.getEntityFlag(),
                "arrival"
        );
        if (arrivalValue != null) {
            boolean undoEnabled = false;
            if (AppSettings.settings.isUndoArrivalOption()
                    && AppSettings.PreferenceStore.getValue(
                    this.foreignId,
                    this.getEntityFlag(),
                    "signoff"
            ) == null) {
                int undoArrivalPeriod = AppSettings.settings.getUndoArrivalPeriodInMinutes();
                if (undoArrivalPeriod > 0) {
                    String currentArrival = AppSettings.PreferenceStore.getValue(
                            this.foreignId,
                            this.getEntityFlag(),
                            "arrival"
                    );
                    // Whole minutes are compared: with a period of 15 and arrival at 10:00, clicks
                    // at 10:15 still give 15 and keep the tile enabled, while at 10:16 it gives 16
                    // and disables it.
                    if (Minutes.minutesBetween(
                            new DateTime(currentArrival),
                            new DateTime()
                    ).getMinutes() <= undoArrivalPeriod) {
                        undoEnabled = true;
                    }
                } else {
                    undoEnabled = true;
                }
            }
            codeBuilder.disabled(!undoEnabled)
                    .description(getString(R.string.arrival) + ": "
                            + new DateTime(arrivalValue).toString("HH:mm"))
                    .smallIcon(this.getString(R.string.icon_check))
                    .smallIconColor(R.color.green);
        } else {
            boolean arrivalDisabled = this.isArrivalDisabled();
            codeBuilder.disabled(arrivalDisabled);
        }
        {
            Code arrivalCode = codeBuilder.build();
            return arrivalCode;
        }
    }

    /**
     * Hook for subclasses; the base never disables the arrival tile.
     */
    public boolean isArrivalDisabled() {
        return false;
    }

    /**
     * Needs a live view, since binding.linearRoot is read directly; the renderer gets the same
     * identity as buildArgs.
     */
    public final void showLayout(DetailLayout layout, boolean skippable) {
        DetailLayoutRenderer renderer = new DetailLayoutRenderer(
                getActivity(),
                binding.linearRoot,
                layout,
                this.buildArgs(),
                skippable
        );
        renderer.render();
    }

    /**
     * Builds the finish tile with code 1001. The stop counts as finished when its stored code
     * yields a status indicator (only "1" in the base buildIndicator) and no entity from index 1
     * on matches SelectionPredicate(2); a finished tile shows the latest sign-off time across
     * these entities.
     */
    public Code buildFinishCode() {
        String code = AppSettings.PreferenceStore.getValue(foreignId, getEntityFlag(), "code");
        if (entities.size() > 1) {
            boolean hasErrors = entities.subList(1, entities.size()).stream()
                    .anyMatch(new SelectionPredicate(2));
            if (hasErrors) code = null;
        }
        if (code != null && getStatusIndicator(code) != null) {
            String signOffTimeValue = AppSettings.PreferenceStore.getValue(foreignId, getEntityFlag(), "signoff");
            DateTime signOffTime = new DateTime(signOffTimeValue);
            // Keeps the latest time: this stop signed off at 10:05 and another entity at 10:20
            // gives a label ending in 10:20.
            if (entities.size() > 1) {
                for (Entity entity : entities.subList(1, entities.size())) {
                    String value = AppSettings.PreferenceStore.getEntityValue("signoff", entity);
                    DateTime entitySignOffTime = new DateTime(value);
                    if (entitySignOffTime.isAfter(signOffTime)) {
                        signOffTime = entitySignOffTime;
                    }
                }

            }
            String smallIcon = (String) getStatusIndicator(code).icon;
            // The true icon is swapped for the check icon, the same small icon the arrival tile
            // shows.
            if (smallIcon.equalsIgnoreCase(getString(R.string.icon_true))) {
                smallIcon = getString(R.string.icon_check);
            }
            Code.CodeBuilder builder = new Code.CodeBuilder(getContext())
                    .icon(R.string.icon_questionnaire)
                    .description(getString(R.string.trips_label_finish) + ": " + signOffTime.toString("HH:mm"))
                    .code(1001)
                    .smallIcon(smallIcon)
                    .disabled(!AppSettings.settings.isAllowSignOffMultipleTimes() || isSignOffDisabled())
                    .smallIconColor((Integer) getStatusIndicator(code).color);
            return builder.build();
        } else {
            Code.CodeBuilder builder = new Code.CodeBuilder(getContext())
                    .icon(R.string.icon_questionnaire)
                    .description(getString(R.string.trips_label_finish))
                    .code(1001);
            // An unfinished stop with a stored questionnaire session uuid is shown as resume, with
            // the next icon.
            Object sessionUrl = AppSettings.PreferenceStore.getValue(
                    foreignId,
                    getEntityFlag(),
                    "questionnaire_session_uuid"
            );
            if (sessionUrl != null) {
                builder.description(getString(R.string.trips_label_resume_finish))
                        .icon(R.string.icon_next);
            }
            builder.disabled(isSignOffDisabled());
            Code buildFinishCode = builder.build();
            return buildFinishCode;
        }
    }

    public abstract void onSignOffSet();

    /**
     * Hook for subclasses; the base never disables sign-off.
     */
    public boolean isSignOffDisabled() {
        return false;
    }

    public void onSignOffRequested() {
        // Uses the same arrival-confirm setting as onArrivalRequested to decide on a dialog; yes
        // passes 0 to StopDialogListener, and without the setting checkSignOff runs directly.
        if (AppSettings.settings.isArrivalConfirmDialog()) {
            AlertDialog.Builder AlertDialogBuilder = new AlertDialog.Builder(this.getContext());
            AlertDialogBuilder.setCancelable(false);
            AlertDialogBuilder.setTitle(R.string.dialog_trips_sign_off_confirmation_title);
            AlertDialogBuilder.setMessage(R.string.dialog_trips_sign_off_confirmation_message);
            AlertDialogBuilder.setPositiveButton(R.string.yes, new StopDialogListener(this, 0));
            AlertDialogBuilder.setNegativeButton(android.R.string.cancel, null);
            AlertDialogBuilder.create().show();
        } else {
            this.checkSignOff();
        }
    }

    public final void checkSignOff() {
        StopDetailFragment fragment = this;
        // A stored code means the stop was signed off before, so a dialog asks whether to sign off
        // again (yes passes 3).
        if (AppSettings.PreferenceStore.getValue(this.foreignId, this.getEntityFlag(), "code") != null) {
            AlertDialog.Builder AlertDialogBuilder = new AlertDialog.Builder(this.requireActivity());
            AlertDialogBuilder.setTitle(R.string.dialog_trips_set_sign_off_again_title);
            AlertDialogBuilder.setMessage(R.string.dialog_trips_set_sign_off_again_message);
            AlertDialogBuilder.setCancelable(false);
            AlertDialogBuilder.setPositiveButton(R.string.yes, new StopDialogListener(this, 3));
            AlertDialogBuilder.setNegativeButton(this.getString(R.string.no), null);
            AlertDialogBuilder.create().show();
        } else {
            // With no arrival stored, setArrival skips its undo dialog and writes the arrival, so
            // it is set before onSignOffSet runs.
            if (AppSettings.PreferenceStore.getValue(this.foreignId, this.getEntityFlag(), "arrival") == null) {
                fragment.setArrival();
            }

            fragment.onSignOffSet();
        }
    }

    /** The hosting activity (AgrStopClickListener starts the AGR screens from it). */
    public final Activity getHostActivity() {
        return getActivity();
    }

    public final Context getHostContext() {
        return getContext();
    }

    /** The update broadcasts: start/stop switched on refreshes the warning; an activity or stops update also rebuilds the grid. */
    public final void onUpdateBroadcast(String action) {
        if ("nl.filogic.drivers.ACTION_START_STOP_ENABLED".equals(action)) {
            refreshStartStopWarning();
        } else if ("nl.filogic.drivers.ACTION_UPDATE_ACTIVITY".equals(action) || "nl.filogic.drivers.ACTION_UPDATE_STOPS".equals(action)) {
            setupGrid();
            refreshStartStopWarning();
        }
    }

    /** The delayed "start/stop is on again" toast after a stop was finished; only while attached. */
    public final void showStartStopEnabledToast(Context context) {
        // getString would fail once detached, so the attached check covers both the lookup and the
        // toast.
        if (getActivity() != null) {
            Toast.makeText(context, getString(R.string.toast_stop_signed_off_start_stop_enabled), Toast.LENGTH_SHORT).show();
        }
    }

    /** Asks to install a missing app and opens its store page on yes. */
    public final void showInstallPrompt(Context context, String packageName, String message) {
        // The yes button opens the store details page for packageName through an ACTION_VIEW
        // market link; no simply closes the dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(R.string.yes, (dialog, which) -> startActivity(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("market://details?id=" + packageName))))
                .setNegativeButton(R.string.no, null)
                .show();
    }

}

/*
 * Shows the state of a Belgian AGR transport and a grid of action buttons, and turns taps on that
 * grid into dialogs, screens and queued VLM messages. onCreateView binds the required views and
 * calls setupViews. setupViews refreshes the status rows and rebuilds the grid again on resume, on
 * two local broadcasts and after each confirmed action. Taps pass through onCodeSelected, which
 * checks the MB number preference, the session and the last location before it acts. Confirmed
 * dialogs reach onConfirmed, which changes or ends AgrService.session, queues messages through
 * sendVlm and saves the session. All branches read the static AgrService.session and
 * LocationService.getLastLocation().
 */
package app.agr.dashboard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renravik.drivers.activity.DashboardHost;
import com.renravik.drivers.agr.activity.AgrBelgiumLoadProcedureActivity;
import com.renravik.drivers.agr.activity.AgrMessageLogActivity;
import com.renravik.drivers.agr.model.AgrVlm;
import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.agr.service.AgrService;
import com.renravik.drivers.model.Code;
import com.renravik.drivers.server.ServerQueueService;
import com.renravik.drivers.service.LocationService;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.CodeIconAdapter;
import com.renravik.drivers.util.GlobalHelper;
import com.renravik.drivers.util.PreferencesUtil;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.IconicsSize;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;
import com.renravik.drivers.agr.model.AgrType;
import com.renravik.drivers.agr.service.AgrServiceActionsKt;
import com.renravik.drivers.model.DashboardButton;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;




import nl.filogic.drivers.R;

import org.json.JSONObject;


import java.util.ArrayList;



/**
 * The fragment is its own grid listener. Both the click and the long-click callbacks lead to
 * onCodeSelected, so taps and long presses share the same dispatch and the same one-second
 * debounce.
 */
public class AgrBelgiumDashboardFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Every grid Code gets this value. Taps are dispatched by the button's description text and
     * never by this code, so it does not tell buttons apart.
     */
    public static final int DEFAULT_CODE = 0;
    /**
     * This is set only once onCreateView has found every required view. The broadcast receiver
     * tests it for null, because a broadcast can arrive before the layout exists.
     */
    public AgrBelgiumDashboardViews views;
    /**
     * This holds the grid entries in the order the adapter shows them, and onCodeSelected reads an
     * entry by its adapter position. setupViews replaces the list on each rebuild, and the list
     * always holds five entries, some of which may be null.
     */
    public ArrayList<Code> codes = new ArrayList<Code>();
    /**
     * This holds the elapsed-realtime milliseconds of the last accepted tap. Because it starts at
     * 0, the first tap after a start-up passes the one-second check once the device has been up
     * for more than a second.
     */
    public long lastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // instruct the activity that this Fragment has menu items to contribute, required for action items in the action bar
        setHasOptionsMenu(true);

        // The receiver is registered here in onCreate and removed in onDestroy, so it stays active
        // for the whole life of the fragment, even while no view exists.
        IntentFilter filter = new IntentFilter();
        filter.addAction("nl.filogic.drivers.agr.ACTION_UPDATE_DEVICES");
        filter.addAction("nl.filogic.drivers.agr.ACTION_UPDATE_CAN_STATUS");
        // Either action rebuilds the grid and the status rows through updateReceiver, so a device
        // list change or a CAN status change shows up without any user input.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(updateReceiver, filter);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){
        super.onCreateOptionsMenu(menu, inflater);

        // add view menu to actionbar
        inflater.inflate(R.menu.fragment_agr_dashboard, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View layout = inflater.inflate(R.layout.fragment_agr_belgium_dashboard, container, false);

        // every view of the layout is required, a missing one is reported by its resource name
        int missingId = R.id.agrMbNumberDesc;
        // missingId is moved forward before each lookup, so when a lookup returns null it still
        // names that view. Only the first missing view gets reported. For example, if gridView is
        // absent, the lookups before it succeed and the exception names R.id.gridView.
        TextView agrMbNumberDesc = (TextView) layout.findViewById(R.id.agrMbNumberDesc);
        if (agrMbNumberDesc != null) {
            missingId = R.id.agrMbNumberIcon;
            ImageView agrMbNumberIcon = (ImageView) layout.findViewById(R.id.agrMbNumberIcon);
            if (agrMbNumberIcon != null) {
                missingId = R.id.controllerStatusDesc;
                TextView controllerStatusDesc = (TextView) layout.findViewById(R.id.controllerStatusDesc);
                if (controllerStatusDesc != null) {
                    missingId = R.id.controllerStatusIcon;
                    ImageView controllerStatusIcon = (ImageView) layout.findViewById(R.id.controllerStatusIcon);
                    if (controllerStatusIcon != null) {
                        missingId = R.id.gridView;
                        GridView gridView = (GridView) layout.findViewById(R.id.gridView);
                        if (gridView != null) {
                            missingId = R.id.madStatusDesc;
                            TextView madStatusDesc = (TextView) layout.findViewById(R.id.madStatusDesc);
                            if (madStatusDesc != null) {
                                missingId = R.id.madStatusIcon;
                                ImageView madStatusIcon = (ImageView) layout.findViewById(R.id.madStatusIcon);
                                if (madStatusIcon != null) {
                                    missingId = R.id.unloadStatusDesc;
                                    TextView unloadStatusDesc = (TextView) layout.findViewById(R.id.unloadStatusDesc);
                                    if (unloadStatusDesc != null) {
                                        missingId = R.id.unloadStatusIcon;
                                        ImageView unloadStatusIcon = (ImageView) layout.findViewById(R.id.unloadStatusIcon);
                                        if (unloadStatusIcon != null) {
                                            // The root of the inflated layout is cast to
                                            // LinearLayout, so the root element of the layout must
                                            // be a LinearLayout or this line throws a
                                            // ClassCastException.
                                            views = new AgrBelgiumDashboardViews((LinearLayout) layout, agrMbNumberDesc, agrMbNumberIcon,
                                                    controllerStatusDesc, controllerStatusIcon, gridView, madStatusDesc,
                                                    madStatusIcon, unloadStatusDesc, unloadStatusIcon);
                                            // setupViews needs views to be set, so it can only run
                                            // after the holder above has been built.
                                            setupViews();
                                            return views.getLinearLayout();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // This line is reached only when a lookup failed. The resource name of the failing ID
        // becomes part of the message of the thrown NullPointerException.
        String resourceName = layout.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void onDestroy(){
        super.onDestroy();

        // This undoes the registration made in onCreate with the same receiver instance. Without
        // it, the manager would keep a reference to this fragment after the fragment is destroyed.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(updateReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        // Only the message log item gets handled here, by opening AgrMessageLogActivity.
        if (item.getItemId() == R.id.menu_message_log){
            Intent intent = new Intent(getActivity(), AgrMessageLogActivity.class);
            startActivity(intent);
        }

        // The method returns false in every case, even after it starts the activity, so the
        // selection stays open to other handlers.
        return false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu){
        // set the icon for the menu in the actionbar
        MenuItem messageLogMenuItem = menu.findItem(R.id.menu_message_log);
        // The icon is built again on each menu preparation: a white icon font glyph at 24 dp.
        // findItem must find this item in the inflated menu, or setIcon fails on null.
        IconicsDrawable messageLogIcon = new IconicsDrawable(requireContext(), "faw-align-left");
        IconicsDrawableExtensionsKt.setColor(messageLogIcon, IconicsColor.colorRes(R.color.white));
        IconicsDrawableExtensionsKt.setSize(messageLogIcon, IconicsSize.dp(24));
        messageLogMenuItem.setIcon(messageLogIcon);

        super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume(){
        super.onResume();

        // reinitialize the views when the fragment is visible again
        setupViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id){
        // The row id and the view are ignored, because the adapter position alone picks the entry
        // in codes.
        onCodeSelected(position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id){
        // The method returns false, so the long press is not marked as consumed. A second trigger
        // within 1000 ms, whether from this or from the click handler, is dropped by the debounce
        // in onCodeSelected.
        onCodeSelected(position);
        return false;
    }

    /**
     * This runs from onCreateView, onResume, updateReceiver and onConfirmed. Each call refreshes
     * the status rows, builds a new five-entry list and gives the grid a new adapter with the
     * listeners set again. The session state picks the layout. A Belgian-configured session gives
     * back, labels 13, 14 and 12, then cancel. Any other state gives back, labels 10 and 12, and
     * then two null entries.
     */
    public final void setupViews(){
        // show correct values for mb number and controller
        updateStatusViews();

        // cancel process button
        Code cancelCode = new Code.CodeBuilder(requireContext())
                .icon("faw-times")
                .color(R.color.md_red_300)
                .description(AgrDashboardButtons.label(6, requireContext()))
                .code(DEFAULT_CODE)
                .build();

        // start building the grid
        codes = new ArrayList<>();

        // Position 0 always holds the back button with label 1, which onCodeSelected lets through
        // even when no MB number is set.
        codes.add(new Code.CodeBuilder(requireContext())
                .icon("faw-arrow-left")
                .color(R.color.md_grey_300)
                .description(AgrDashboardButtons.label(1, requireContext()))
                .code(DEFAULT_CODE)
                .build());

        // if active transport is present, belgium options can be used
        if (AgrService.session != null && AgrService.session.isConfiguredForBelgium()) {

            // In Belgian mode, positions 1 to 3 hold labels 13, 14 and 12. These map in
            // onCodeSelected to the unload case, the end-of-cycle case and the test-message case.
            codes.add(new Code.CodeBuilder(requireContext())
                    .icon("cmd-export")
                    .description(AgrDashboardButtons.label(13, requireContext()))
                    .code(DEFAULT_CODE)
                    .build());

            codes.add(new Code.CodeBuilder(requireContext())
                    .icon("faw-flag-checkered")
                    .description(AgrDashboardButtons.label(14, requireContext()))
                    .code(DEFAULT_CODE)
                    .build());

            codes.add(new Code.CodeBuilder(requireContext())
                    .icon("faw-terminal")
                    .description(AgrDashboardButtons.label(12, requireContext()))
                    .code(DEFAULT_CODE)
                    .build());

        } else {

            // Without a Belgian-configured session, position 1 holds label 10, which reaches the
            // checked MAD load case, and position 2 holds the test message button.
            codes.add(new Code.CodeBuilder(requireContext())
                    .icon("cmd-import")
                    .description(AgrDashboardButtons.label(10, requireContext()))
                    .code(DEFAULT_CODE)
                    .build());

            codes.add(new Code.CodeBuilder(requireContext())
                    .icon("faw-terminal")
                    .description(AgrDashboardButtons.label(12, requireContext()))
                    .code(DEFAULT_CODE)
                    .build());

            // A null entry keeps the grid at five entries, the same size as in the Belgian branch.
            // Reading a description from a null entry in onCodeSelected throws, and the catch
            // block there logs the exception.
            codes.add(null);

        }

        // add the cancel button only if active transport is present
        codes.add((AgrService.session == null || !AgrService.session.isConfiguredForBelgium() ? null : cancelCode));

        ((GridView) views.gridView).setAdapter(new CodeIconAdapter(getActivity(), codes));
        ((GridView) views.gridView).setOnItemClickListener(this);
        ((GridView) views.gridView).setOnItemLongClickListener(this);
    }

    /**
     * This fills four status rows from different sources: the MB number preference, the first
     * alive controller device, and the MAD number and unload location of the session. Each row
     * shows ic_true or ic_false and a "title: value" text. The value is also passed again as the
     * second argument to highlightSearchText. For example, a controller with id 42 gives
     * "Controller: 42" with "42" as that second argument.
     */
    public final void updateStatusViews(){
        // pref agr mb number
        if (TextUtils.isEmpty(PreferencesUtil.getString(requireContext(), "PREF_AGR_MB_NUMBER"))){
            ((ImageView) views.agrMbNumberIcon).setImageResource(R.drawable.ic_false);
            views.agrMbNumberDesc.setText(GlobalHelper.highlightSearchText(String.format("%s: %s", getString(R.string.pref_agr_mb_number_title), getString(R.string.none)), getString(R.string.none)));
        } else {
            ((ImageView) views.agrMbNumberIcon).setImageResource(R.drawable.ic_true);
            views.agrMbNumberDesc.setText(GlobalHelper.highlightSearchText(String.format("%s: %s", getString(R.string.pref_agr_mb_number_title), PreferencesUtil.getString(requireContext(), "PREF_AGR_MB_NUMBER")), PreferencesUtil.getString(requireContext(), "PREF_AGR_MB_NUMBER")));
        }

        // controller
        ArrayList<SensorDevice> controllerDevices = AgrService.getAliveDevices();

        // Only the first device of the list is shown, even when more than one is alive.
        if (controllerDevices.isEmpty()){
            ((ImageView) views.controllerStatusIcon).setImageResource(R.drawable.ic_false);
            ((TextView) views.controllerStatusDesc).setText(GlobalHelper.highlightSearchText(String.format("Controller: %s", getString(R.string.none)), getString(R.string.none)));
        } else {
            ((ImageView) views.controllerStatusIcon).setImageResource(R.drawable.ic_true);
            ((TextView) views.controllerStatusDesc).setText(GlobalHelper.highlightSearchText(String.format("Controller: %s", controllerDevices.get(0).getDeviceId()), String.valueOf(controllerDevices.get(0).getDeviceId())));
        }

        // mad number
        if (AgrService.session != null && AgrService.session.isConfiguredForBelgium()) {
            ((ImageView) views.madStatusIcon).setImageResource(R.drawable.ic_true);
            ((TextView) views.madStatusDesc).setText(GlobalHelper.highlightSearchText(String.format("%s: %s", getString(R.string.agr_loaded_mad_number), AgrService.session.getBelgiumSettings().getMadNumber()), AgrService.session.getBelgiumSettings().getMadNumber()));
        } else {
            ((ImageView) views.madStatusIcon).setImageResource(R.drawable.ic_false);
            ((TextView) views.madStatusDesc).setText(GlobalHelper.highlightSearchText(String.format("%s: %s", getString(R.string.agr_loaded_mad_number), getString(R.string.none)), getString(R.string.none)));
        }

        // unload
        if (AgrService.session != null && AgrService.session.isConfiguredForBelgium() && AgrService.session.getBelgiumSettings().getUnloadLocation() != null) {
            ((ImageView) views.unloadStatusIcon).setImageResource(R.drawable.ic_true);
            ((TextView) views.unloadStatusDesc).setText(GlobalHelper.highlightSearchText(String.format("%s: %s", getString(R.string.agr_unload_given), getString(R.string.yes)), getString(R.string.yes)));
        } else {
            ((ImageView) views.unloadStatusIcon).setImageResource(R.drawable.ic_false);
            ((TextView) views.unloadStatusDesc).setText(GlobalHelper.highlightSearchText(String.format("%s: %s", getString(R.string.agr_unload_given), getString(R.string.no)), getString(R.string.no)));
        }

        // show the unload status if a session is configured for belgium
        if (AgrService.session != null && AgrService.session.isConfiguredForBelgium()){
            ((ImageView) views.unloadStatusIcon).setVisibility(View.VISIBLE);
            ((TextView) views.unloadStatusDesc).setVisibility(View.VISIBLE);
        } else {
            ((ImageView) views.unloadStatusIcon).setVisibility(View.INVISIBLE);
            ((TextView) views.unloadStatusDesc).setVisibility(View.INVISIBLE);
        }
    }

    public final void onCodeSelected(int position){
        // Any exception in the dispatch below, such as one from a null grid entry or from a
        // missing session in the dialogs, is caught and logged, so it does not crash the fragment.
        try {
            // ignore clicks that follow the previous one within a second
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                return;
            }

            // The time is recorded before any check, so a tap that is later refused by a dialog
            // still starts a new one-second window. For example, a tap at 5000 ms blocks taps
            // until 6000 ms, so a tap at 5600 ms is ignored and one at 6100 ms is accepted.
            lastClickTime = SystemClock.elapsedRealtime();

            // get the description
            String description = codes.get(position).getDescription();

            // map the description to a code
            int code = AgrDashboardButtons.numberOf(requireContext(), description);

            // without an mb number only the back button can be used
            if (TextUtils.isEmpty(PreferencesUtil.getString(requireContext(), "PREF_AGR_MB_NUMBER")) && code != 1) {
                showMessageDialog(getString(R.string.agr_belgium), getString(R.string.agr_belgium_unknown_mb_number));
                return;
            }

            // The switch cases are the label number minus one. If numberOf returns the number that
            // was passed to label, then label 6 gives 5 (cancel), 10 gives 9 (MAD load), 11 gives
            // 10, 12 gives 11 (test message), 13 gives 12 (unload) and 14 gives 13 (end of cycle).
            // Numbers with no case do nothing.
            int codeEvent = code - 1;

            // An event of 0 falls through to the back navigation below. Any label whose number is 1
            // (or that is not found) therefore acts as back.
            if (codeEvent != 0){

                // A number outside the listed cases falls out of the switch without any action or
                // feedback.
                switch (codeEvent){

                    // cancel the active process
                    case 5:
                        AlertDialog.Builder cancelDialog = new AlertDialog.Builder(requireContext());
                        cancelDialog.setTitle(R.string.agr_cancel_active_process);
                        cancelDialog.setMessage(R.string.agr_cancel_active_process_message);
                        // The dialog only asks for confirmation. The session is ended by
                        // onConfirmed(0) once the user presses the positive button.
                        cancelDialog.setPositiveButton(R.string.agr_cancel_process_button, (dialog, which) -> onConfirmed(0));
                        cancelDialog.setNegativeButton(getString(R.string.cancel), null);
                        cancelDialog.create().show();
                        break;
                    // mad load
                    case 9:
                        // first check the status, a load procedure can take place only once
                        if (AgrService.session != null && AgrService.session.getBelgiumSettings().getMadNumber() != null) {
                            // A MAD number that is already stored on the session means a load has
                            // been recorded, so the load screen is refused. When the session is
                            // null, this check is skipped.
                            showMessageDialog(getString(R.string.agr_belgium), getString(R.string.agr_belgium_mad_already_scanned));
                            return;
                        }

                        // second, a location must be present
                        if (LocationService.getLastLocation() == null) {
                            showMessageDialog(getString(R.string.agr_belgium), getString(R.string.agr_belgium_no_location_known));
                            return;
                        }

                        // The load procedure is opened only after the MAD number and location
                        // checks above have both passed.
                        Intent loadIntent = new Intent(getActivity(), AgrBelgiumLoadProcedureActivity.class);
                        startActivity(loadIntent);
                        break;
                    // load procedure without checks
                    case 10:
                        // This case opens the same screen as case 9 but without the MAD number and
                        // location checks. None of the grid buttons built in setupViews leads
                        // here.
                        Intent loadProcedureIntent = new Intent(getActivity(), AgrBelgiumLoadProcedureActivity.class);
                        startActivity(loadProcedureIntent);
                        break;
                    // test message
                    case 11:
                        // a location must be present
                        if (LocationService.getLastLocation() == null){
                            showMessageDialog(getString(R.string.agr_belgium), getString(R.string.agr_belgium_no_location_known));
                            return;
                        }

                        // send a test vlm message
                        AgrVlm mad5Unload = new AgrVlm.Builder()
                                .mbNumber(PreferencesUtil.getString(requireContext(), "PREF_AGR_MB_NUMBER"))
                                .dateTime(DateTime.now(DateTimeZone.UTC))
                                .location(LocationService.getLastLocation())
                                .madNumber((AgrService.session != null && AgrService.session.isConfiguredForBelgium() ? AgrService.session.getBelgiumSettings().getMadNumber() : "9700000303"))
                                .dataComplete(false)
                                .testMessage(true)
                                .disturbance((AgrService.session != null && AgrService.session.getBelgiumSettings().isDisturbance() ? true : false))
                                .build();

                        // The test message is marked as a test and as incomplete. Outside a
                        // Belgian-configured session it uses a fixed MAD number, and the
                        // disturbance flag falls back to false when there is no session.
                        JSONObject messageJson = AgrServiceActionsKt.vlmJson(mad5Unload);
                        // The message is queued as a JSON string with the same "4" argument that
                        // sendVlm uses, so test messages and real messages go through one queue
                        // path.
                        ServerQueueService.enqueue(requireContext(), messageJson.toString(), "4");
                        showMessageDialog(getString(R.string.agr_belgium), getString(R.string.agr_belgium_test_message_sent));
                        break;
                    // unload
                    case 12:
                        // The builder is created before the checks, but it is only shown when a
                        // session and a location both exist.
                        AlertDialog.Builder loadDialog = new AlertDialog.Builder(requireContext());

                        // This case needs an active session, because onConfirmed(1) writes the
                        // unload data into it.
                        if (AgrService.session == null) {
                            showMessageDialog(getString(R.string.agr_belgium), getString(R.string.agr_belgium_no_transport_active));
                            return;
                        }

                        if (LocationService.getLastLocation() == null) {
                            showMessageDialog(getString(R.string.agr_belgium), getString(R.string.agr_belgium_no_location_known));
                            return;
                        }

                        loadDialog.setTitle(getString(R.string.agr_belgium));
                        loadDialog.setMessage(R.string.agr_belgium_unload_confirmation);
                        // onConfirmed(1) stores the current location and UTC time as the unload
                        // data and queues an incomplete VLM.
                        loadDialog.setPositiveButton(R.string.yes, (dialog, which) -> onConfirmed(1));
                        loadDialog.setNegativeButton(getString(R.string.cancel), null);
                        loadDialog.create().show();
                        break;
                    // end of cycle
                    case 13:
                        AlertDialog.Builder unloadDialog = new AlertDialog.Builder(requireContext());

                        if (AgrService.session == null) {
                            showMessageDialog(getString(R.string.agr_belgium), getString(R.string.agr_belgium_no_transport_active));
                            return;
                        }

                        if (LocationService.getLastLocation() == null) {
                            showMessageDialog(getString(R.string.agr_belgium), getString(R.string.agr_belgium_no_location_known));
                            return;
                        }

                        // The unload date is set only by onConfirmed(1), so the end of cycle can
                        // only be confirmed after an unload has been recorded.
                        if (AgrService.session.getBelgiumSettings().getUnloadDateTime() == null) {
                            showMessageDialog(getString(R.string.agr_belgium), getString(R.string.agr_belgium_load_not_yet_unloaded));
                            return;
                        }

                        unloadDialog.setTitle(getString(R.string.agr_belgium));
                        unloadDialog.setMessage(R.string.agr_belgium_endcyclus_confirmation);
                        // onConfirmed(2) queues the complete VLM and then ends the Belgian
                        // session.
                        unloadDialog.setPositiveButton(R.string.yes, (dialog, which) -> onConfirmed(2));
                        unloadDialog.setNegativeButton(getString(R.string.cancel), null);
                        unloadDialog.create().show();
                        break;
                }

            } else {
                // back button
                if (getActivity() != null) {
                    // The back button only works inside a DashboardHost. With any other activity,
                    // or when the fragment is detached, the tap has no effect.
                    if (getActivity() instanceof DashboardHost){
                        ((DashboardHost) getActivity()).showFragmentForButton(new DashboardButton(25, "cmd-tractor", getString(R.string.agr_dashboard_back)));
                    }
                }
            }

        } catch (Exception ex){
            // Only the exception message is logged. The user gets no dialog, and a null message is
            // passed on as it is.
            AppLogger.errorMessage("AGR_BE_DASHBOARD_FRAGMENT", ex.getMessage());
        }
    }

    /**
     * This shows a dialog whose only button is OK and has no listener. Every check in
     * onCodeSelected uses it to refuse an action.
     */
    public final void showMessageDialog(String title, String message){
        AlertDialog.Builder messageDialog = new AlertDialog.Builder(requireContext());
        messageDialog.setTitle(title);
        messageDialog.setMessage(message);
        messageDialog.setPositiveButton(R.string.ok, null);
        messageDialog.create().show();
    }

    /**
     * This is registered for the device and CAN status actions in onCreate. It ignores broadcasts
     * until onCreateView has set views, because setupViews writes to those views.
     */
    public final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (views != null) {
                setupViews();
            }
        }
    };

    /**
     * What a confirmed dialog does: 0 cancels the Belgian transport, 1 gives the unload here and
     * now, 2 ends the cycle with the complete message.
     */
    public final void onConfirmed(int action) {
        // The session is saved and the views are rebuilt after every action, including the end of
        // the session in cases 0 and default.
        switch (action) {
            case 0:
                AgrService.endSession(AgrType.BELGIUM, requireContext());
                break;
            case 1:
                // The location is read again when the user confirms, not when the dialog opens, so
                // the stored unload location is the newest one known.
                AgrService.session.getBelgiumSettings().setUnloadLocation(LocationService.getLastLocation());
                AgrService.session.getBelgiumSettings().setUnloadDateTime(DateTime.now(DateTimeZone.UTC));
                sendVlm(false);
                break;
            // Any action other than 0 or 1 lands here. sendVlm reads AgrService.session, so the
            // message is queued before endSession runs.
            default:
                sendVlm(true);
                AgrService.endSession(AgrType.BELGIUM, requireContext());
                break;
        }
        AgrService.saveSession(requireContext());
        setupViews();
    }

    /** Queues the Belgian AGR message (VLM) of the current session; complete at the end of the cycle. */
    public final void sendVlm(boolean dataComplete) {
        // Every field comes from the current state: the MB number preference, the current UTC
        // time, the last location and the session's MAD number and disturbance flag. Because of
        // this, AgrService.session must be set when this runs.
        AgrVlm vlm = new AgrVlm.Builder()
                .mbNumber(PreferencesUtil.getString(requireContext(), "PREF_AGR_MB_NUMBER"))
                .dateTime(DateTime.now(DateTimeZone.UTC))
                .location(LocationService.getLastLocation())
                .madNumber(AgrService.session.getBelgiumSettings().getMadNumber())
                .dataComplete(dataComplete)
                .disturbance(AgrService.session.getBelgiumSettings().isDisturbance())
                .build();
        // The message is only queued here. The JSON is built by vlmJson and given to
        // ServerQueueService as a string with the "4" argument.
        ServerQueueService.enqueue(requireContext(), AgrServiceActionsKt.vlmJson(vlm).toString(), "4");
    }

}

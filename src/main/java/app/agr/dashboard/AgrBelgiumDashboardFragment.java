package app.agr.dashboard;

import android.content.Intent;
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
import com.google.protobuf.z0_2;

import app.activation.DialogButtonListener;
import app.databinding.MultiLayoutBinding;

import d0.g_2;

import app.receivers.c0_2;
import app.receivers.n_2;

import l2.y_2;

import nl.filogic.drivers.R;

import org.json.JSONObject;

import sa.i6_2;

import java.util.ArrayList;

import app.events.v_2;

import zk.h_2;

/**
 * Dashboard for the AGR Belgium flow. It shows four status rows and a grid of action codes, and
 * keeps them fresh through a local broadcast receiver registered while the fragment exists.
 */
public class AgrBelgiumDashboardFragment extends y_2 implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    public static final int DEFAULT_CODE = 0;
    public MultiLayoutBinding views;
    public ArrayList<Code> codes = new ArrayList<Code>();
    /**
     * Time on the elapsedRealtime clock of the last accepted grid click. It is used to drop
     * repeated taps.
     */
    public long lastClickTime = 0;

    @Override
    public void K(Bundle savedInstanceState){
        super.K(savedInstanceState);

        // instruct the activity that this Fragment has menu items to contribute, required for action items in the action bar
        k0(true);

        IntentFilter filter = new IntentFilter();
        filter.addAction("nl.filogic.drivers.agr.ACTION_UPDATE_DEVICES");
        filter.addAction("nl.filogic.drivers.agr.ACTION_UPDATE_CAN_STATUS");
        // Registered with the local broadcast manager, so only broadcasts from within this app
        // reach updateReceiver. It is unregistered in N, so the two calls must stay paired.
        r2.b_2.a(s()).b(updateReceiver, filter);

    }

    @Override
    public void L(Menu menu, MenuInflater inflater){
        super.L(menu, inflater);

        // add view menu to actionbar
        inflater.inflate(R.menu.fragment_agr_dashboard, menu);
    }

    @Override
    public View M(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        View layout = inflater.inflate(R.layout.fragment_agr_belgium_dashboard, container, false);

        // every view of the layout is required, a missing one is reported by its resource name
        int missingId = R.id.agrMbNumberDesc;
        TextView agrMbNumberDesc = (TextView) g_2.g(layout, R.id.agrMbNumberDesc);
        if (agrMbNumberDesc != null) {
            missingId = R.id.agrMbNumberIcon;
            ImageView agrMbNumberIcon = (ImageView) g_2.g(layout, R.id.agrMbNumberIcon);
            if (agrMbNumberIcon != null) {
                missingId = R.id.controllerStatusDesc;
                TextView controllerStatusDesc = (TextView) g_2.g(layout, R.id.controllerStatusDesc);
                if (controllerStatusDesc != null) {
                    missingId = R.id.controllerStatusIcon;
                    ImageView controllerStatusIcon = (ImageView) g_2.g(layout, R.id.controllerStatusIcon);
                    if (controllerStatusIcon != null) {
                        missingId = R.id.gridView;
                        GridView gridView = (GridView) g_2.g(layout, R.id.gridView);
                        if (gridView != null) {
                            missingId = R.id.madStatusDesc;
                            TextView madStatusDesc = (TextView) g_2.g(layout, R.id.madStatusDesc);
                            if (madStatusDesc != null) {
                                missingId = R.id.madStatusIcon;
                                ImageView madStatusIcon = (ImageView) g_2.g(layout, R.id.madStatusIcon);
                                if (madStatusIcon != null) {
                                    missingId = R.id.unloadStatusDesc;
                                    TextView unloadStatusDesc = (TextView) g_2.g(layout, R.id.unloadStatusDesc);
                                    if (unloadStatusDesc != null) {
                                        missingId = R.id.unloadStatusIcon;
                                        ImageView unloadStatusIcon = (ImageView) g_2.g(layout, R.id.unloadStatusIcon);
                                        if (unloadStatusIcon != null) {
                                            // The root layout is cast to LinearLayout, so the
                                            // layout's root element must stay a LinearLayout.
                                            views = new MultiLayoutBinding((LinearLayout) layout, agrMbNumberDesc, agrMbNumberIcon,
                                                    controllerStatusDesc, controllerStatusIcon, gridView, madStatusDesc,
                                                    madStatusIcon, unloadStatusDesc, unloadStatusIcon);
                                            setupViews();
                                            // Each view was checked above, so views is fully bound
                                            // before setupViews runs.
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

        // This is reached only when one of the lookups above failed.
        String resourceName = layout.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public void N(){
        super.N();

        r2.b_2.a(s()).d(updateReceiver);
    }

    @Override
    public boolean S(MenuItem item){

        if (item.getItemId() == R.id.menu_message_log){
            Intent intent = new Intent(q(), AgrMessageLogActivity.class);
            o0(intent);
        }

        // Returning false even after the message log has started lets other handlers also see the
        // item.
        return false;
    }

    @Override
    public void U(Menu menu){
        // set the icon for the menu in the actionbar
        MenuItem messageLogMenuItem = menu.findItem(R.id.menu_message_log);
        jh.b_2 messageLogIcon = new jh.b_2(s());
        messageLogIcon.i(hh.a_2.faw_align_left);
        messageLogIcon.e(R.color.white);
        messageLogIcon.m(24);
        messageLogMenuItem.setIcon(messageLogIcon);

        // The icon is set before the superclass call, so the superclass sees the menu with the
        // icon already in place.
        super.U(menu);
    }

    @Override
    public void V(){
        // The grid and status rows are rebuilt on every resume, so the session state shown is
        // never older than the last resume.
        super.V();

        // reinitialize the views when the fragment is visible again
        setupViews();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id){
        onCodeSelected(position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id){
        onCodeSelected(position);
        // Returning false reports the long press as not consumed.
        return false;
    }

    /**
     * Rebuilds the status rows and the grid. The grid always has 5 slots, with the back entry
     * first. With a Belgium session the slots are export, finish, terminal, back, and cancel.
     * Without one they are back, import, terminal, and two null slots. Null slots keep both
     * layouts the same size; tapping one throws inside onCodeSelected, where the error is caught
     * and logged.
     */
    public final void setupViews(){
        // show correct values for mb number and controller
        updateStatusViews();

        // cancel process button
        Code cancelCode = new Code.CodeBuilder(s())
                .icon("faw-times")
                .color(R.color.md_red_300)
                .description(z0_2.d(6, s()))
                .code(DEFAULT_CODE)
                .build();

        // start building the grid
        codes = new ArrayList<>();

        codes.add(new Code.CodeBuilder(s())
                .icon("faw-arrow-left")
                .color(R.color.md_grey_300)
                .description(z0_2.d(1, s()))
                .code(DEFAULT_CODE)
                .build());

        // if active transport is present, belgium options can be used
        if (AgrService.session != null && AgrService.session.isConfiguredForBelgium()) {

            codes.add(new Code.CodeBuilder(s())
                    .icon("cmd-export")
                    .description(z0_2.d(13, s()))
                    .code(DEFAULT_CODE)
                    .build());

            codes.add(new Code.CodeBuilder(s())
                    .icon("faw-flag-checkered")
                    .description(z0_2.d(14, s()))
                    .code(DEFAULT_CODE)
                    .build());

            codes.add(new Code.CodeBuilder(s())
                    .icon("faw-terminal")
                    .description(z0_2.d(12, s()))
                    .code(DEFAULT_CODE)
                    .build());

        } else {

            codes.add(new Code.CodeBuilder(s())
                    .icon("cmd-import")
                    .description(z0_2.d(10, s()))
                    .code(DEFAULT_CODE)
                    .build());

            codes.add(new Code.CodeBuilder(s())
                    .icon("faw-terminal")
                    .description(z0_2.d(12, s()))
                    .code(DEFAULT_CODE)
                    .build());

            // Keeps the grid at five slots, to match the other branch.
            codes.add(null);

        }

        // add the cancel button only if active transport is present
        codes.add((AgrService.session == null || !AgrService.session.isConfiguredForBelgium() ? null : cancelCode));

        ((GridView) views.gridView).setAdapter(new CodeIconAdapter(q(), codes));
        ((GridView) views.gridView).setOnItemClickListener(this);
        ((GridView) views.gridView).setOnItemLongClickListener(this);
    }

    /**
     * Fills the four status rows from the preferences, the live devices and the AGR session. The
     * unload row is only shown with a Belgium session; otherwise it is made INVISIBLE, which keeps
     * its space.
     */
    public final void updateStatusViews(){
        // pref agr mb number
        if (i6_2.B(PreferencesUtil.getString(s(), "PREF_AGR_MB_NUMBER"))){
            ((ImageView) views.agrMbNumberIcon).setImageResource(R.drawable.ic_false);
            views.agrMbNumberDesc.setText(GlobalHelper.highlightSearchText(String.format("%s: %s", x(R.string.pref_agr_mb_number_title), x(R.string.none)), x(R.string.none)));
        } else {
            ((ImageView) views.agrMbNumberIcon).setImageResource(R.drawable.ic_true);
            views.agrMbNumberDesc.setText(GlobalHelper.highlightSearchText(String.format("%s: %s", x(R.string.pref_agr_mb_number_title), PreferencesUtil.getString(s(), "PREF_AGR_MB_NUMBER")), PreferencesUtil.getString(s(), "PREF_AGR_MB_NUMBER")));
        }

        // controller
        ArrayList<SensorDevice> controllerDevices = AgrService.getAliveDevices();

        if (controllerDevices.isEmpty()){
            ((ImageView) views.controllerStatusIcon).setImageResource(R.drawable.ic_false);
            ((TextView) views.controllerStatusDesc).setText(GlobalHelper.highlightSearchText(String.format("Controller: %s", x(R.string.none)), x(R.string.none)));
        } else {
            ((ImageView) views.controllerStatusIcon).setImageResource(R.drawable.ic_true);
            ((TextView) views.controllerStatusDesc).setText(GlobalHelper.highlightSearchText(String.format("Controller: %s", controllerDevices.get(0).getDeviceId()), String.valueOf(controllerDevices.get(0).getDeviceId())));
        }

        // mad number
        if (AgrService.session != null && AgrService.session.isConfiguredForBelgium()) {
            ((ImageView) views.madStatusIcon).setImageResource(R.drawable.ic_true);
            ((TextView) views.madStatusDesc).setText(GlobalHelper.highlightSearchText(String.format("%s: %s", x(R.string.agr_loaded_mad_number), AgrService.session.getBelgiumSettings().getMadNumber()), AgrService.session.getBelgiumSettings().getMadNumber()));
        } else {
            ((ImageView) views.madStatusIcon).setImageResource(R.drawable.ic_false);
            ((TextView) views.madStatusDesc).setText(GlobalHelper.highlightSearchText(String.format("%s: %s", x(R.string.agr_loaded_mad_number), x(R.string.none)), x(R.string.none)));
        }

        // unload
        if (AgrService.session != null && AgrService.session.isConfiguredForBelgium() && AgrService.session.getBelgiumSettings().getUnloadLocation() != null) {
            ((ImageView) views.unloadStatusIcon).setImageResource(R.drawable.ic_true);
            ((TextView) views.unloadStatusDesc).setText(GlobalHelper.highlightSearchText(String.format("%s: %s", x(R.string.agr_unload_given), x(R.string.yes)), x(R.string.yes)));
        } else {
            ((ImageView) views.unloadStatusIcon).setImageResource(R.drawable.ic_false);
            ((TextView) views.unloadStatusDesc).setText(GlobalHelper.highlightSearchText(String.format("%s: %s", x(R.string.agr_unload_given), x(R.string.no)), x(R.string.no)));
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

    /**
     * Click handler shared by tap and long press. Clicks within 1000 ms of the last accepted one
     * are dropped, and only accepted clicks move lastClickTime, so a run of fast taps cannot keep
     * pushing the window forward. Any exception, including a tap on a null grid slot, is caught
     * and logged rather than thrown.
     */
    public final void onCodeSelected(int position){
        try {
            // ignore clicks that follow the previous one within a second
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                return;
            }

            lastClickTime = SystemClock.elapsedRealtime();

            // get the description
            String description = codes.get(position).getDescription();

            // map the description to a code
            int code = z0_2.c(s(), description);

            // without an mb number only the back button can be used
            if (i6_2.B(PreferencesUtil.getString(s(), "PREF_AGR_MB_NUMBER")) && code != 1) {
                showMessageDialog(x(R.string.agr_belgium), x(R.string.agr_belgium_unknown_mb_number));
                return;
            }

            int codeEvent = v_2.h(code);

            // An event of 0 falls through to the back navigation below. Any code that v_2.h maps
            // to 0 therefore acts as back.
            if (codeEvent != 0){

                switch (codeEvent){

                    // cancel the active process
                    case 5:
                        n_2 cancelDialog = new n_2(s());
                        cancelDialog.s(R.string.agr_cancel_active_process);
                        cancelDialog.k(R.string.agr_cancel_active_process_message);
                        cancelDialog.q(R.string.agr_cancel_process_button, new ActionClickListener(this, 0));
                        cancelDialog.p(x(R.string.cancel), null);
                        cancelDialog.e().show();
                        break;
                    // mad load
                    case 9:
                        // first check the status, a load procedure can take place only once
                        if (AgrService.session != null && AgrService.session.getBelgiumSettings().getMadNumber() != null) {
                            showMessageDialog(x(R.string.agr_belgium), x(R.string.agr_belgium_mad_already_scanned));
                            return;
                        }

                        // second, a location must be present
                        if (LocationService.getLastLocation() == null) {
                            showMessageDialog(x(R.string.agr_belgium), x(R.string.agr_belgium_no_location_known));
                            return;
                        }

                        Intent loadIntent = new Intent(q(), AgrBelgiumLoadProcedureActivity.class);
                        o0(loadIntent);
                        break;
                    // load procedure without checks
                    case 10:
                        Intent loadProcedureIntent = new Intent(q(), AgrBelgiumLoadProcedureActivity.class);
                        o0(loadProcedureIntent);
                        break;
                    // test message
                    case 11:
                        // a location must be present
                        if (LocationService.getLastLocation() == null){
                            showMessageDialog(x(R.string.agr_belgium), x(R.string.agr_belgium_no_location_known));
                            return;
                        }

                        // send a test vlm message
                        AgrVlm mad5Unload = new AgrVlm.Builder()
                                .mbNumber(PreferencesUtil.getString(s(), "PREF_AGR_MB_NUMBER"))
                                .dateTime(zk.b_2.G(h_2.b))
                                .location(LocationService.getLastLocation())
                                .madNumber((AgrService.session != null && AgrService.session.isConfiguredForBelgium() ? AgrService.session.getBelgiumSettings().getMadNumber() : "9700000303"))
                                .dataComplete(false)
                                .testMessage(true)
                                .disturbance((AgrService.session != null && AgrService.session.getBelgiumSettings().isDisturbance() ? true : false))
                                .build();

                        // The message is queued as JSON with queue type "4". The success dialog is
                        // shown after the enqueue, not after the server delivers it.
                        JSONObject messageJson = com.bumptech.glide.d_2.c(mad5Unload);
                        ServerQueueService.enqueue(s(), messageJson.toString(), "4");
                        showMessageDialog(x(R.string.agr_belgium), x(R.string.agr_belgium_test_message_sent));
                        break;
                    // unload
                    case 12:
                        // The dialog is built before the checks below, so an early return simply
                        // drops it unshown.
                        n_2 loadDialog = new n_2(s());

                        if (AgrService.session == null) {
                            showMessageDialog(x(R.string.agr_belgium), x(R.string.agr_belgium_no_transport_active));
                            return;
                        }

                        if (LocationService.getLastLocation() == null) {
                            showMessageDialog(x(R.string.agr_belgium), x(R.string.agr_belgium_no_location_known));
                            return;
                        }

                        loadDialog.t(x(R.string.agr_belgium));
                        loadDialog.k(R.string.agr_belgium_unload_confirmation);
                        loadDialog.q(R.string.yes, new ActionClickListener(this, 1));
                        loadDialog.p(x(R.string.cancel), null);
                        loadDialog.e().show();
                        break;
                    // end of cycle
                    case 13:
                        n_2 unloadDialog = new n_2(s());

                        if (AgrService.session == null) {
                            showMessageDialog(x(R.string.agr_belgium), x(R.string.agr_belgium_no_transport_active));
                            return;
                        }

                        if (LocationService.getLastLocation() == null) {
                            showMessageDialog(x(R.string.agr_belgium), x(R.string.agr_belgium_no_location_known));
                            return;
                        }

                        // End of cycle is allowed only after an unload has been recorded, that is
                        // once an unload date-time is set.
                        if (AgrService.session.getBelgiumSettings().getUnloadDateTime() == null) {
                            showMessageDialog(x(R.string.agr_belgium), x(R.string.agr_belgium_load_not_yet_unloaded));
                            return;
                        }

                        unloadDialog.t(x(R.string.agr_belgium));
                        unloadDialog.k(R.string.agr_belgium_endcyclus_confirmation);
                        unloadDialog.q(R.string.yes, new ActionClickListener(this, 2));
                        unloadDialog.p(x(R.string.cancel), null);
                        unloadDialog.e().show();
                        break;
                }

            } else {
                // back button
                if (q() != null) {
                    // Back asks the host to show fragment 25. If the activity is not a
                    // DashboardHost, nothing happens.
                    if (q() instanceof DashboardHost){
                        ((DashboardHost) q()).showFragment(25);
                    }
                }
            }

        } catch (Exception ex){
            AppLogger.errorMessage("AGR_BE_DASHBOARD_FRAGMENT", ex.getMessage());
        }
    }

    /**
     * Shows a simple dialog with a title, a message and a single OK button.
     */
    public final void showMessageDialog(String title, String message){
        n_2 messageDialog = new n_2(s());
        messageDialog.t(title);
        messageDialog.m(message);
        messageDialog.q(R.string.ok, new DialogButtonListener(7));
        messageDialog.e().show();
    }

    /**
     * Receiver that handles the device and CAN status update actions registered in K.
     */
    public final c0_2 updateReceiver = new c0_2(this, 13);

}

package app.agr.dashboard;

import broadcast.BroadcastSender;

import android.content.Intent;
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
import android.widget.LinearLayout;
import android.widget.Toast;

import app.activation.DialogClickDispatcher;

import app.databinding.RootBinding;

import com.renravik.drivers.activity.DashboardHost;
import com.renravik.drivers.activity.DialogClickListener;
import com.renravik.drivers.agr.activity.AgrDevicesActivity;
import com.renravik.drivers.agr.activity.AgrHistoryActivity;
import com.renravik.drivers.agr.activity.AgrLoadProcedureActivity;
import com.renravik.drivers.agr.activity.AgrLoadSelectionActivity;
import com.renravik.drivers.agr.activity.AgrMessageLogActivity;
import com.renravik.drivers.agr.activity.AgrMonitorActivity;
import com.renravik.drivers.agr.activity.AgrPrefActivity;
import com.renravik.drivers.agr.model.AgrSession;
import com.renravik.drivers.agr.model.LoadSelection;
import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.agr.service.AgrService;
import com.renravik.drivers.model.Code;
import com.renravik.drivers.model.DashboardButton;
import com.renravik.drivers.util.AppContainer;
import com.renravik.drivers.util.AppLog;
import com.renravik.drivers.util.CodeIconAdapter;
import com.renravik.drivers.util.PreferencesUtil;

import com.google.protobuf.z0_2;

import d0.g_2;

import com.renravik.drivers.agr.model.AgrState;
import com.renravik.drivers.agr.model.AgrType;
import com.renravik.drivers.agr.model.LoadSelectionType;
import com.renravik.drivers.agr.model.VehicleType;

import app.receivers.n_2;

import java.util.ArrayList;
import java.util.List;

import l2.y_2;

import nl.filogic.drivers.R;

import app.events.v_2;

/**
 * Grid of AGR actions. Long click triggers the same action as a click, and both go through the
 * one-second debounce in onCodeSelected.
 */
public class AgrDashboardFragment extends y_2 implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private static final String TAG = "AGR_DASHBOARD_FRAGMENT";

    public static final int INITIAL_INDEX = 0;

    public ArrayList<Code> codes = new ArrayList<>();
    /**
     * Time of the last accepted selection on the elapsedRealtime clock. It starts at 0, so the
     * first tap is accepted once the device has been up for over a second.
     */
    public long lastClickTime = 0L;

    public RootBinding bindings;


    @Override
    public void K(Bundle savedInstanceState) {
        super.K(savedInstanceState);

        k0(true);
    }

    @Override
    public void L(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_agr_dashboard, menu);
    }

    @Override
    public View M(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View ctr = inflater.inflate(R.layout.fragment_agr_dashboard, container, false);
        GridView gridView = (GridView) g_2.g(ctr, R.id.gridView);
        // Fails fast with the resource name rather than letting a null grid reach RootBinding and
        // loadCodes.
        if (gridView == null) {
            String resourceName = ctr.getResources().getResourceName(R.id.gridView);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        bindings = new RootBinding(4, gridView, (LinearLayout) ctr);
        // Codes are loaded here because loadCodes reads bindings.rootView, which only exists after
        // the binding above is built.
        loadCodes();
        return bindings.root;

    }

    @Override
    public boolean S(MenuItem item) {
        if (item.getItemId() == R.id.menu_message_log) {
            Intent i = new Intent(q(), AgrMessageLogActivity.class);
            o0(i);
        }

        if (item.getItemId() == R.id.menu_trip_list) {
            BroadcastSender.send("nl.filogic.drivers.ACTION_OPEN_TRIPS_FRAGMENT", r2.b_2.a(s()));
        }


        // Always returns false, even after handling one of the items.
        return false;
    }

    @Override
    public void U(Menu menu) {



        MenuItem logMenuItem = menu.findItem(R.id.menu_message_log);
        jh.b_2 iconDrawableBuilderLog = new jh.b_2(s());
        iconDrawableBuilderLog.i(hh.a_2.faw_align_left);
        iconDrawableBuilderLog.e(R.color.white);
        iconDrawableBuilderLog.m(24);
        logMenuItem.setIcon(iconDrawableBuilderLog);

        MenuItem tripListMenuItem = menu.findItem(R.id.menu_trip_list);
        jh.b_2 iconDrawableBuilderTrip = new jh.b_2(s());
        iconDrawableBuilderTrip.i(hh.a_2.faw_list);
        iconDrawableBuilderTrip.e(R.color.white);
        iconDrawableBuilderTrip.m(24);
        tripListMenuItem.setIcon(iconDrawableBuilderTrip);
        // The trip list entry is shown only when the app type is AGR. The log entry is always
        // visible.
        tripListMenuItem.setVisible(AppContainer.appType.isAgr());


    }


    @Override
    public void V() {
        // marks the lifecycle callback as handled for the base fragment
        H0 = true;
        // Rebuilds the grid each time this runs, so the session-dependent and preference-dependent
        // entries follow the current state.
        loadCodes();
    }

    @Override
    public void onItemClick(AdapterView<?> view, View view1, int i, long l) {
        onCodeSelected(i);

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> view, View view1, int i, long l) {
        onCodeSelected(i);
        return false;
    }


    public void loadCodes() {

        // This entry is built up front but only added when the session is configured for the
        // Netherlands.
        Code btnAtomosignErrorCode = (new Code.CodeBuilder(s()).icon("faw-times").color(R.color.md_red_300).description(z0_2.d(7, s())).code(0)).build();

        codes = new ArrayList<Code>();

        codes.add((new Code.CodeBuilder(s()).icon("faw-arrow-left").color(R.color.md_grey_300).description(z0_2.d(1, s())).code(0)).build());
        codes.add((new Code.CodeBuilder(s()).icon("cmd-import").description(z0_2.d(2, s())).code(0)).build());
        codes.add((new Code.CodeBuilder(s()).icon("faw-desktop").description(z0_2.d(3, s())).code(0)).build());
        codes.add((new Code.CodeBuilder(s()).icon("faw-history").description(z0_2.d(4, s())).code(0)).build());
        AgrSession session = AgrService.session;
        // A null is added when the condition fails, so the list size stays fixed. The adapter
        // receives null entries, and tapping one throws in onCodeSelected, where the catch
        // swallows it.
        codes.add(session != null && session.isConfiguredForNetherlands() ? btnAtomosignErrorCode : null);

        // Shown only when PREF_AGR_BELGIUM is set (default false); otherwise a null placeholder is
        // added.
        codes.add(PreferencesUtil.getBoolean(s(), "PREF_AGR_BELGIUM", false) ? (new Code.CodeBuilder(s()).icon("cmd-tractor").description(z0_2.d(8, s())).code(0)).build() : null);

        codes.add((new Code.CodeBuilder(s()).icon("faw-microchip").description(z0_2.d(5, s())).code(0)).build());
        codes.add((new Code.CodeBuilder(s()).icon("faw-cog").description(z0_2.d(9, s())).code(0)).build());



        ((GridView) bindings.rootView).setAdapter(new CodeIconAdapter(q(), codes));
        ((GridView) bindings.rootView).setOnItemClickListener(this);
        ((GridView) bindings.rootView).setOnItemLongClickListener(this);


    }

    public void onCodeSelected(int position) {

        try {
            // Debounce: any selection within 1000 ms of the last accepted one is dropped. This
            // also absorbs a click that follows an unconsumed long click.
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            } else {
                lastClickTime = SystemClock.elapsedRealtime();
            }

            // The action is chosen from the entry's description, not its grid position. Reordering
            // the list therefore does not change which action a button runs.
            String btn = codes.get(position).getDescription();

            switch (v_2.h(z0_2.c(s(), btn))) {
                case 0:
                    // q() can be null when the fragment is detached, so back is only forwarded
                    // when it is attached.
                    if (q() != null) {
                        q().onBackPressed();
                    }

                    break;

                case 1: {
                    startLoad();
                    break;
                }
                case 2:
                    Intent m = new Intent(q(), AgrMonitorActivity.class);
                    o0(m);
                    break;
                case 3:
                    Intent h = new Intent(q(), AgrHistoryActivity.class);
                    o0(h);
                    break;

                case 4:
                    Intent d = new Intent(q(), AgrDevicesActivity.class);
                    o0(d);
                    break;
                case 6: {

                    n_2 alertDialogBuilder = new n_2(s());
                    alertDialogBuilder.s(R.string.agr_cancel_active_process);
                    alertDialogBuilder.k(R.string.agr_cancel_active_process_message);

                    alertDialogBuilder.q(R.string.agr_cancel_process_button, new DialogClickDispatcher(this, 4));


                    alertDialogBuilder.p(x(R.string.cancel), null);
                    alertDialogBuilder.e().show();

                    break;

                }
                case 7: {
                    // Opening the dashboard button requires the host to implement DashboardHost.
                    // Otherwise the tap does nothing.
                    if (q() != null && (q() instanceof DashboardHost)) {
                        DashboardButton button = new DashboardButton(26, "cmd-tractor", x(R.string.agr_belgium));
                        ((DashboardHost) q()).openDashboardButton(button, false);

                    }
                    break;
                }
                case 8:
                    Intent ev = new Intent(q(), AgrPrefActivity.class);
                    o0(ev);
                    break;
            }
        } catch (Exception e) {
            return;
        }

    }


    public void startLoad() {
        ArrayList<SensorDevice> aliveDevices = AgrService.getAliveDevices();

        // The empty case returns here, so the loop below never sees an empty list. allIdle would
        // otherwise stay true.
        if (aliveDevices.isEmpty()) {

            AppLog.info(TAG, "'Load' pressed, but there were no active devices");
            Toast.makeText(s(), R.string.agr_no_active_devices, Toast.LENGTH_SHORT).show();
            return;
        }

        boolean allIdle = true;
        for (SensorDevice d : aliveDevices){
            // Idle means every alive device waits for an unload signal or for drive activity. A
            // single device in another state makes this false.
            allIdle = allIdle && ( d.getAgrState() == AgrState.WAIT_FOR_UNLOAD_SIGNAL || d.getAgrState() == AgrState.WAIT_FOR_DRIVE_ACTIVITY);
        }

        // When all devices are idle, the user must confirm cancelling the running process before
        // anything else happens.
        if (allIdle) {

            n_2 alertDialogBuilder = new n_2(s());
            alertDialogBuilder.s(R.string.agr_cancel_active_process);
            alertDialogBuilder.k(R.string.agr_cancel_active_process_message);

            alertDialogBuilder.q(R.string.agr_cancel_process_button, new DialogClickListener(2, this, aliveDevices));


            alertDialogBuilder.p(x(R.string.cancel), null);
            alertDialogBuilder.e().show();

        } else {
            // Only the first alive device decides the vehicle type for the whole load.
            SensorDevice cullisDevice = aliveDevices.get(0);

            if (cullisDevice.getVehicleType() == VehicleType.OPLEGGER) {
                // With exactly one session device, a new trailer load is not started. The session
                // is ended if that device rests with no VDM code; otherwise the user is told it is
                // already added.
                if (AgrService.getSessionDevices().size() == 1) {
                    SensorDevice dev = (SensorDevice) AgrService.getSessionDevices().get(0);
                    if (dev.getAgrState() == AgrState.REST && dev.getVdmCode() == null) {
                        AgrService.endSession(AgrType.NETHERLANDS, s());


                    } else {
                        Toast.makeText(s(), R.string.agr_oplegger_already_added, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    startOpleggerLoad(aliveDevices);
                }
            } else {
                Intent m = new Intent(q(), AgrLoadSelectionActivity.class);
                o0(m);
            }
        }
    }

    public void startOpleggerLoad(final List<SensorDevice> cullisDevices) {

        final SensorDevice cullisDevice = cullisDevices.get(0);
        // Session variables are reset before the procedure starts, so it begins without values
        // from a previous load.
        cullisDevice.resetSessionVariables();

        Intent m = new Intent(q(), AgrLoadProcedureActivity.class);
        // The selection is fixed to OPLEGGER with the first device's ID, which skips the selection
        // screen.
        m.putExtra("nl.filogic.drivers.AgrLoadProcedureActivity.extra.EXTRA_LOAD_SELECTION", new LoadSelection(LoadSelectionType.OPLEGGER, cullisDevice.getDeviceId()));
        AppLog.info(TAG, "> AGR load selection: Oplegger (skipping selection)");
        o0(m);
    }

}

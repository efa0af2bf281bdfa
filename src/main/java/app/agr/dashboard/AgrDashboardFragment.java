/*
 * Shows the AGR dashboard as a grid of icon buttons and routes taps to AGR screens or actions.
 * onCreateView wraps the grid in a binding. loadCodes runs there and again on every resume, and
 * rebuilds the buttons from the current AgrService session and preferences. Taps and long taps
 * both go through onCodeSelected, which debounces and maps the button's description to an action.
 * The load button calls startLoad, which checks the live sensor devices. It then confirms
 * cancelling a running process, ends a session, opens load selection, or starts the oplegger load
 * procedure directly through startOpleggerLoad.
 */
package app.agr.dashboard;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.app.AlertDialog;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.IconicsSize;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;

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


import app.databinding.RootBinding;

import com.renravik.drivers.activity.DashboardHost;
import com.renravik.drivers.server.ServerQueueService;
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



import com.renravik.drivers.agr.model.AgrState;
import com.renravik.drivers.agr.model.AgrType;
import com.renravik.drivers.agr.model.LoadSelectionType;
import com.renravik.drivers.agr.model.VehicleType;


import java.util.ArrayList;
import java.util.List;


import nl.filogic.drivers.R;


public class AgrDashboardFragment extends Fragment implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    private static final String TAG = "AGR_DASHBOARD_FRAGMENT";

    public static final int INITIAL_INDEX = 0;

    /**
     * Backs the grid; it may hold null entries so slots stay in place, and onCodeSelected reads it
     * by grid position.
     */
    public ArrayList<Code> codes = new ArrayList<>();
    /**
     * elapsedRealtime of the last accepted tap, shared by click and long click through
     * onCodeSelected.
     */
    public long lastClickTime = 0L;

    /**
     * Set in onCreateView; loadCodes reads its grid view, so loadCodes must not run before the
     * view exists.
     */
    public RootBinding bindings;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Required so onCreateOptionsMenu and onPrepareOptionsMenu are called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_agr_dashboard, menu);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View ctr = inflater.inflate(R.layout.fragment_agr_dashboard, container, false);
        GridView gridView = (GridView) ctr.findViewById(R.id.gridView);
        // Fails at once with the resource name when the layout lacks the grid, rather than later
        // in loadCodes.
        if (gridView == null) {
            String resourceName = ctr.getResources().getResourceName(R.id.gridView);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        bindings = new RootBinding(4, gridView, (LinearLayout) ctr);
        // The grid is filled here and again in onResume, so on first display the list is built
        // twice.
        loadCodes();
        return bindings.getRoot();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_message_log) {
            Intent i = new Intent(getActivity(), AgrMessageLogActivity.class);
            startActivity(i);
        }

        if (item.getItemId() == R.id.menu_trip_list) {
            // This fragment does not open the trips screen itself; whatever receives this local
            // broadcast does.
            LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(new Intent("nl.filogic.drivers.ACTION_OPEN_TRIPS_FRAGMENT"));
        }


        // Returns false even after handling an item, so the selection is never reported as
        // consumed.
        return false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {



        MenuItem logMenuItem = menu.findItem(R.id.menu_message_log);
        IconicsDrawable iconDrawableBuilderLog = new IconicsDrawable(requireContext(), "faw-align-left");
        IconicsDrawableExtensionsKt.setColor(iconDrawableBuilderLog, IconicsColor.colorRes(R.color.white));
        IconicsDrawableExtensionsKt.setSize(iconDrawableBuilderLog, IconicsSize.dp(24));
        logMenuItem.setIcon(iconDrawableBuilderLog);

        MenuItem tripListMenuItem = menu.findItem(R.id.menu_trip_list);
        IconicsDrawable iconDrawableBuilderTrip = new IconicsDrawable(requireContext(), "faw-list");
        IconicsDrawableExtensionsKt.setColor(iconDrawableBuilderTrip, IconicsColor.colorRes(R.color.white));
        IconicsDrawableExtensionsKt.setSize(iconDrawableBuilderTrip, IconicsSize.dp(24));
        tripListMenuItem.setIcon(iconDrawableBuilderTrip);
        // Only the trip list icon depends on the app type; the message log item stays visible.
        tripListMenuItem.setVisible(AppContainer.appType.isAgr());


    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the buttons so that session or Belgium preference changes made in other screens
        // show on return.
        loadCodes();
    }

    @Override
    public void onItemClick(AdapterView<?> view, View view1, int i, long l) {
        onCodeSelected(i);

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> view, View view1, int i, long l) {
        onCodeSelected(i);
        // A long press runs the same action as a tap; the shared debounce drops any second call
        // within a second.
        return false;
    }


    /**
     * Produces eight slots in fixed order: back, load, monitor, history, error button or null,
     * Belgium button or null, devices, preferences; null slots keep later positions unchanged.
     */
    public void loadCodes() {

        // Built on every call but placed in the list only when an active session is configured for
        // the Netherlands.
        Code btnAtomosignErrorCode = (new Code.CodeBuilder(requireContext()).icon("faw-times").color(R.color.md_red_300).description(AgrDashboardButtons.label(7, requireContext())).code(0)).build();

        codes = new ArrayList<Code>();

        codes.add((new Code.CodeBuilder(requireContext()).icon("faw-arrow-left").color(R.color.md_grey_300).description(AgrDashboardButtons.label(1, requireContext())).code(0)).build());
        codes.add((new Code.CodeBuilder(requireContext()).icon("cmd-import").description(AgrDashboardButtons.label(2, requireContext())).code(0)).build());
        codes.add((new Code.CodeBuilder(requireContext()).icon("faw-desktop").description(AgrDashboardButtons.label(3, requireContext())).code(0)).build());
        codes.add((new Code.CodeBuilder(requireContext()).icon("faw-history").description(AgrDashboardButtons.label(4, requireContext())).code(0)).build());
        AgrSession session = AgrService.session;
        codes.add(session != null && session.isConfiguredForNetherlands() ? btnAtomosignErrorCode : null);

        // Slot 5 holds the Belgium button only when PREF_AGR_BELGIUM is true; it defaults to
        // false.
        codes.add(PreferencesUtil.getBoolean(requireContext(), "PREF_AGR_BELGIUM", false) ? (new Code.CodeBuilder(requireContext()).icon("cmd-tractor").description(AgrDashboardButtons.label(8, requireContext())).code(0)).build() : null);

        codes.add((new Code.CodeBuilder(requireContext()).icon("faw-microchip").description(AgrDashboardButtons.label(5, requireContext())).code(0)).build());
        codes.add((new Code.CodeBuilder(requireContext()).icon("faw-cog").description(AgrDashboardButtons.label(9, requireContext())).code(0)).build());



        ((GridView) bindings.view).setAdapter(new CodeIconAdapter(getActivity(), codes));
        ((GridView) bindings.view).setOnItemClickListener(this);
        ((GridView) bindings.view).setOnItemLongClickListener(this);


    }

    /**
     * Ignores taps within 1000 ms of the last accepted one: with lastClickTime at 5000, a tap at
     * 5600 returns without updating it, while one at 6100 is accepted and becomes the new
     * reference. The action comes from AgrDashboardButtons.indexOf on the button's description,
     * not from its position.
     */
    public void onCodeSelected(int position) {

        try {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            } else {
                lastClickTime = SystemClock.elapsedRealtime();
            }

            // A null slot throws here; the catch below ends the call silently, after lastClickTime
            // was already updated.
            String btn = codes.get(position).getDescription();

            switch (AgrDashboardButtons.indexOf(requireContext(), btn)) {
                case 0:
                    // getActivity() can be null when the fragment is detached, so back is only forwarded
                    // when it is attached.
                    if (getActivity() != null) {
                        getActivity().onBackPressed();
                    }

                    break;

                case 1: {
                    startLoad();
                    break;
                }
                case 2:
                    Intent m = new Intent(getActivity(), AgrMonitorActivity.class);
                    startActivity(m);
                    break;
                case 3:
                    Intent h = new Intent(getActivity(), AgrHistoryActivity.class);
                    startActivity(h);
                    break;

                case 4:
                    Intent d = new Intent(getActivity(), AgrDevicesActivity.class);
                    startActivity(d);
                    break;
                case 6: {

                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireContext());
                    alertDialogBuilder.setTitle(R.string.agr_cancel_active_process);
                    alertDialogBuilder.setMessage(R.string.agr_cancel_active_process_message);

                    // Confirming queues event 994 with the current pressures, ends and saves the
                    // Netherlands session, and reloads the buttons so the grid reflects the ended
                    // session.
                    alertDialogBuilder.setPositiveButton(R.string.agr_cancel_process_button, (dialog, which) -> {
                        AppLog.info(TAG, "Active process was cancelled, stopping existing session");
                        ServerQueueService.enqueueEvent(requireContext(), String.valueOf(994), AgrService.describePressures());
                        AgrService.endSession(AgrType.NETHERLANDS, requireContext());
                        AgrService.saveSession(requireContext());
                        loadCodes();
                    });


                    // Cancel has no listener, so it only dismisses the dialog.
                    alertDialogBuilder.setNegativeButton(getString(R.string.cancel), null);
                    alertDialogBuilder.create().show();

                    break;

                }
                case 7: {
                    // Only a host implementing DashboardHost can show the Belgium fragment;
                    // otherwise the tap does nothing.
                    if (getActivity() != null && (getActivity() instanceof DashboardHost)) {
                        DashboardButton button = new DashboardButton(26, "cmd-tractor", getString(R.string.agr_belgium));
                        ((DashboardHost) getActivity()).showFragmentForButton(button);

                    }
                    break;
                }
                case 8:
                    Intent ev = new Intent(getActivity(), AgrPrefActivity.class);
                    startActivity(ev);
                    break;
            }
        } catch (Exception e) {
            // Any failure, such as requireContext throwing on a detached fragment, ends the tap
            // without feedback.
            return;
        }

    }


    public void startLoad() {
        ArrayList<SensorDevice> aliveDevices = AgrService.getAliveDevices();

        // Returning here ensures the later get(0) calls and startOpleggerLoad always receive a
        // non-empty list.
        if (aliveDevices.isEmpty()) {

            AppLog.info(TAG, "'Load' pressed, but there were no active devices");
            Toast.makeText(requireContext(), R.string.agr_no_active_devices, Toast.LENGTH_SHORT).show();
            return;
        }

        // True only if every live device waits for an unload signal or drive activity; for
        // example, one device in WAIT_FOR_UNLOAD_SIGNAL and one in REST gives false.
        boolean allIdle = true;
        for (SensorDevice d : aliveDevices){
            allIdle = allIdle && ( d.getAgrState() == AgrState.WAIT_FOR_UNLOAD_SIGNAL || d.getAgrState() == AgrState.WAIT_FOR_DRIVE_ACTIVITY);
        }

        // When all devices are waiting, loading first needs confirmation; confirming ends and
        // saves the session, then starts the oplegger load with the same device list.
        if (allIdle) {

            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(requireContext());
            alertDialogBuilder.setTitle(R.string.agr_cancel_active_process);
            alertDialogBuilder.setMessage(R.string.agr_cancel_active_process_message);

            alertDialogBuilder.setPositiveButton(R.string.agr_cancel_process_button, (dialog, which) -> {
                AppLog.info(TAG, "Active process was cancelled, stopping existing session");
                ServerQueueService.enqueueEvent(requireContext(), String.valueOf(994), AgrService.describePressures());
                AgrService.endSession(AgrType.NETHERLANDS, requireContext());
                AgrService.saveSession(requireContext());
                startOpleggerLoad(aliveDevices);
            });


            alertDialogBuilder.setNegativeButton(getString(R.string.cancel), null);
            alertDialogBuilder.create().show();

        } else {
            // Only the first live device decides which path is taken.
            SensorDevice cullisDevice = aliveDevices.get(0);

            if (cullisDevice.getVehicleType() == VehicleType.OPLEGGER) {
                // With exactly one session device, it is ended if it is in REST and getVdmCode is
                // null, else a toast says it is already added; with zero or several session
                // devices the oplegger load starts directly.
                if (AgrService.getSessionDevices().size() == 1) {
                    SensorDevice dev = (SensorDevice) AgrService.getSessionDevices().get(0);
                    if (dev.getAgrState() == AgrState.REST && dev.getVdmCode() == null) {
                        // This path only ends the session and starts no load procedure.
                        AgrService.endSession(AgrType.NETHERLANDS, requireContext());


                    } else {
                        Toast.makeText(requireContext(), R.string.agr_oplegger_already_added, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    startOpleggerLoad(aliveDevices);
                }
            } else {
                // Vehicle types other than OPLEGGER go through the load selection screen.
                Intent m = new Intent(getActivity(), AgrLoadSelectionActivity.class);
                startActivity(m);
            }
        }
    }

    /**
     * Uses only the first device: resets its session variables and passes an OPLEGGER
     * LoadSelection with its device ID to the load procedure, so the list must not be empty.
     */
    public void startOpleggerLoad(final List<SensorDevice> cullisDevices) {

        final SensorDevice cullisDevice = cullisDevices.get(0);
        cullisDevice.resetSessionVariables();

        Intent m = new Intent(getActivity(), AgrLoadProcedureActivity.class);
        m.putExtra(AgrLoadProcedureActivity.EXTRA_LOAD_SELECTION, new LoadSelection(LoadSelectionType.OPLEGGER, cullisDevice.getDeviceId()));
        AppLog.info(TAG, "> AGR load selection: Oplegger (skipping selection)");
        startActivity(m);
    }

}

/*
 * Lets the user pick a Bluetooth device from a list and link it to the stored vehicle.
 * onCreateView inflates and binds the layout. It wires the device list adapter to onDeviceClicked,
 * lets the enable button ask for Bluetooth through the system prompt, starts a coroutine tied to
 * the view lifecycle that is given the adapter, and registers the fragment as its own menu
 * provider. A tap runs onDeviceClicked, which checks the vehicle's linked address and the device
 * type; after the user confirms, bindToDevice stores the address, starts the service and leaves
 * the screen. The binding only exists between onCreateView and onDestroyView.
 */
package app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.viewbinding.ViewBindings;
import app.databinding.MultiLayoutBinding2;
import app.bootstrap.AppComponents;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import com.airbnb.lottie.LottieAnimationView;
import com.renravik.drivers.activity.DorretroDebugActivity;
import com.renravik.drivers.activity.DashboardHost;
import com.renravik.drivers.model.Vehicle;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.PreferencesUtil;
import com.renravik.drivers.util.TaggedLogger;


import androidx.fragment.app.Fragment;

import java.util.LinkedHashSet;

import nl.filogic.drivers.R;




public final class ConnectToFlexboxFragment extends Fragment implements MenuProvider {
    public static final int DEFAULT_VALUE;
    /**
     * Set in onCreateView and cleared in onDestroyView; reading it outside that window fails the
     * null checks below.
     */
    public MultiLayoutBinding2 binding;
    public final TaggedLogger logger = new TaggedLogger("ConnectToFlexboxFragment");
    public final LinkedHashSet foundDevices = new LinkedHashSet();
    /**
     * Registered when the fragment is constructed, because the Activity Result API requires
     * registration before the fragment is created; the result callback does nothing.
     */
    public final ActivityResultLauncher<Intent> enableBluetoothLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> { });

    static {
        DEFAULT_VALUE = 0;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        LayoutInflater layoutInflater2 = getLayoutInflater();
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View inflate = layoutInflater2.inflate(R.layout.fragment_bluetooth_manual, viewGroup, false);
        // i always holds the id of the view being looked up, so a null lookup falls through to the
        // throw naming that view; for example, a missing statusIcon reports the resource name of
        // R.id.statusIcon.
        int i = R.id.animationView;
        LottieAnimationView lottieAnimationView = (LottieAnimationView) ViewBindings.findChildViewById(inflate, R.id.animationView);
        if (lottieAnimationView != null) {
            i = R.id.bluetoothDisabledWrapper;
            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.bluetoothDisabledWrapper);
            if (linearLayout != null) {
                i = R.id.bluetoothScanWrapper;
                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.bluetoothScanWrapper);
                if (linearLayout2 != null) {
                    i = R.id.devicesRecyclerView;
                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(inflate, R.id.devicesRecyclerView);
                    if (recyclerView != null) {
                        i = R.id.enableBluetoothButton;
                        Button button = (Button) ViewBindings.findChildViewById(inflate, R.id.enableBluetoothButton);
                        if (button != null) {
                            i = R.id.statusIcon;
                            ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, R.id.statusIcon);
                            if (imageView != null) {
                                ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                                // The binding's field names do not match the views; subtitleView
                                // is the devices RecyclerView, textView is the enable button,
                                // and inputView is the root.
                                this.binding = new MultiLayoutBinding2(constraintLayout, lottieAnimationView, linearLayout, linearLayout2, recyclerView, button, imageView);
                                // Adapter rows report taps through this callback, which returns
                                // Unit as the Kotlin function type requires.
                                kotlin.jvm.functions.Function1<BluetoothDevice, Unit> actionLambda = device -> { onDeviceClicked(device); return Unit.INSTANCE; };
                                MultiTypeAdapter multiTypeAdapter = new MultiTypeAdapter(actionLambda);
                                Intrinsics.checkNotNull(this.binding);
                                ((RecyclerView) this.binding.subtitleView).setAdapter(multiTypeAdapter);
                                Intrinsics.checkNotNull(this.binding);
                                RecyclerView devicesList = (RecyclerView) this.binding.subtitleView;
                                requireContext();
                                // Orientation 1 is vertical, and the list is not reversed.
                                devicesList.setLayoutManager(new LinearLayoutManager(requireContext(), 1, false));
                                Intrinsics.checkNotNull(this.binding);
                                ((Button) this.binding.textView).setOnClickListener(v -> enableBluetoothLauncher.launch(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)));
                                // Runs in the view lifecycle scope, so it is cancelled when the
                                // view is destroyed and launched again, with a new adapter, on the
                                // next onCreateView.
                                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> LifecycleFlowCollectorKt.lifecycleFlowCollector(this, multiTypeAdapter, continuation));
                                // Bound to the view lifecycle owner, so the menu is added while at
                                // least STARTED and the provider is removed when the view is
                                // destroyed; repeated view creation therefore does not stack
                                // providers.
                                requireActivity().addMenuProvider(this, getViewLifecycleOwner(), Lifecycle.State.STARTED);
                                Intrinsics.checkNotNull(this.binding);
                                ConstraintLayout constraintLayout2 = (ConstraintLayout) this.binding.inputView;
                                Intrinsics.checkNotNullExpressionValue(constraintLayout2, "getRoot(...)");
                                return constraintLayout2;
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the six lookups above returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Drops the view references so the fragment does not hold the destroyed views until the
        // next onCreateView.
        this.binding = null;
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "menuItem");
        // Only the debug item is handled here; returning false for any other item leaves it to
        // other menu handlers.
        if (menuItem.getItemId() == R.id.dorretro_debug) {
            startActivity(new Intent(requireActivity(), DorretroDebugActivity.class));
            return true;
        }
        return false;
    }

    @Override
    public final void onPrepareMenu(Menu menu) {
    }

    @Override
    public final void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(menuInflater, "menuInflater");
        menuInflater.inflate(R.menu.fragment_connect_to_flexbox, menu);
        // The debug item is inflated for every user but is visible only when the debug screen
        // preference is on.
        menu.findItem(R.id.dorretro_debug).setVisible(AppPreferences.isDebugScreen(getContext()));
    }

    @Override
    public final void onMenuClosed(Menu menu) {
    }

    /** Device row tapped: checks the vehicle's linked address and the device type, then asks to bind. */
    private void onDeviceClicked(BluetoothDevice device) {
        Vehicle vehicle = AppPreferences.getVehicle(requireContext());
        String bluetoothAddress = vehicle != null ? vehicle.getBluetoothAddress() : null;
        // Conflict case: the vehicle already has a non-blank address that differs from the tapped
        // one. For example, a vehicle linked to address X gets the warning when device Y is
        // tapped. A null vehicle, a null or blank address, or the same address falls through to
        // the type check.
        if (!(bluetoothAddress == null || StringsKt.isBlank(bluetoothAddress)) && !Intrinsics.areEqual(bluetoothAddress, device.getAddress())) {
            TaggedLogger.warn(logger, "user clicked device with MAC-address " + device.getAddress()
                    + ", but vehicle is already linked to " + bluetoothAddress);
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle(R.string.dialog_dorretro_already_bound_to_flexbox_title);
            builder.setMessage(getString(R.string.dialog_dorretro_already_bound_to_flexbox_message, bluetoothAddress));
            builder.setPositiveButton(builder.getContext().getString(R.string.ok), (dialog, which) -> dialog.dismiss());
            builder.create().show();
        } else if (device.getType() != 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle(R.string.dialog_dorretro_device_not_supported_title);
            builder.setMessage(requireContext().getString(R.string.dialog_dorretro_device_not_supported_message, device.getName()));
            builder.setPositiveButton(R.string.ok, null);
            builder.create().show();
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
            builder.setTitle(requireContext().getString(R.string.dialog_dorretro_bind_to_flexbox_title, device.getName()));
            // The message also fills in the value stored under pref_license_truck, next to the
            // device name.
            builder.setMessage(requireContext().getString(R.string.dialog_dorretro_bind_to_flexbox_message, device.getName(),
                    PreferencesUtil.getString(requireContext(), "pref_license_truck")));
            // Binding itself happens only after the user confirms.
            builder.setPositiveButton(R.string.yes, (dialog, which) -> bindToDevice(device));
            builder.setNegativeButton(R.string.cancel, null);
            builder.create().show();
        }
    }

    /** Saves the device address for the stored vehicle, starts the Dorretro service and returns to the dashboard. */
    private void bindToDevice(BluetoothDevice device) {
        // The application context is used for the preference read, the store and the service
        // start, so none of them references the activity.
        Context context = requireContext().getApplicationContext();
        String vehicleId = PreferencesUtil.getString(context, "PREF_VEHICLE_ID");
        // A missing or non-numeric id such as "abc" gives null, so the address is not saved, yet
        // the service below still starts.
        Long id = vehicleId != null ? StringsKt.toLongOrNull(vehicleId) : null;
        if (id != null) {
            AppSettings.deviceStore.saveDeviceAddress(id, device.getAddress());
        }
        String address = device.getAddress();
        Intrinsics.checkNotNullExpressionValue(address, "getAddress(...)");
        AppComponents.startDorretroService(context, address);
        // Assumes the host is a DashboardHost; any other host makes the cast throw.
        DashboardHost dashboardHost = (DashboardHost) requireActivity();
        // Leaves this screen once the service has been started.
        dashboardHost.onBackPressed();
    }
}

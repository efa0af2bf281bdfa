/*
 * Guides a load swap for one sensor device. onCreate reads deviceId and swapCode from the intent,
 * looks the device up in AgrService, picks the starting picture and direction, and registers
 * swapReceiver for six local broadcasts. The receiver keeps only broadcasts about that same device
 * and moves the status text and image through the swap, closing the screen once the load is
 * reported transferred. The reversed field, set once in onCreate, decides which side this screen
 * follows: unloaded events when false, loaded events when true. onDestroy unregisters the
 * receiver, and a debug-only menu item submits a drive code and broadcasts a location start.
 */
package com.renravik.drivers.agr.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.databinding.ViewBindingWrapper;

import com.renravik.drivers.activity.BaseActivity;
import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.agr.service.AgrService;
import com.renravik.drivers.model.Code;
import com.renravik.drivers.service.LocationService;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.PreferencesUtil;

import androidx.appcompat.app.ActionBar;

import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.IconicsSize;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;

import java.util.Locale;

import nl.filogic.drivers.R;


import org.joda.time.DateTime;

import com.renravik.drivers.agr.model.VehicleType;


public class AgrSwapActivity extends BaseActivity {
    public static final int NO_RESULT = 0;

    /**
     * False follows the side picked by swap code 989, true the side picked by 988; the receiver
     * reads it on every event.
     */
    public boolean reversed = false;

    /**
     * Set in onCreate from the deviceId extra; the receiver compares each broadcast's device
     * against this object.
     */
    public SensorDevice sensorDevice;
    public ViewBindingWrapper binding;

    public boolean supportsDrawer() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("AGR_SWAP_ACTIVITY", "onCreate");
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_agr_swap, null, false);

        // Bind the required child views; the id of the first missing one is reported
        int missingId = R.id.btn_continue;
        Button button = (Button) view.findViewById(R.id.btn_continue);
        if (button != null) {
            missingId = R.id.deviceStatus;
            TextView deviceStatus = (TextView) view.findViewById(R.id.deviceStatus);
            if (deviceStatus != null) {
                missingId = R.id.swapImage;
                ImageView swapImage = (ImageView) view.findViewById(R.id.swapImage);
                if (swapImage != null) {
                    // The wrapper's secondView is the continue button, thirdView the status text
                    // and fourthView the swap image; the receiver casts thirdView and fourthView
                    // back to these types.
                    binding = new ViewBindingWrapper((LinearLayout) view, button, deviceStatus, swapImage, 0);
                    setContentView(binding.getLinearLayout());

                    final ActionBar appBar = getSupportActionBar();
                    appBar.setDisplayHomeAsUpEnabled(true);

                    // Both extras default to 0 when absent; a swap code of 0 matches neither
                    // branch below and so leads to finish().
                    final int deviceId = getIntent().getIntExtra("deviceId", 0);
                    final int swapCode = getIntent().getIntExtra("swapCode", 0);

                    sensorDevice = AgrService.findDeviceById(deviceId);
                    AgrService.findDeviceByVehicleType(VehicleType.AANHANGWAGEN);

                    if(sensorDevice == null){
                        finish();
                    }

                    // Only 989 and 988 are accepted, any other code closes the screen. finish()
                    // only marks the activity to close, so the rest of onCreate still runs and the
                    // receiver is still registered.
                    if(swapCode == 989){
                        reversed = false;
                        ((ImageView) binding.fourthView).setImageResource(R.drawable.agr_swap_1);
                    }else if(swapCode == 988){
                        reversed = true;
                        ((ImageView) binding.fourthView).setImageResource(R.drawable.agr_swap_3);
                    }else{
                        finish();
                    }

                    // The continue button is hidden, so the screen moves on only through
                    // broadcasts.
                    binding.secondView.setVisibility(View.GONE);
                    binding.secondView.setOnClickListener(v -> {
                    });

                    // Registering through LocalBroadcastManager on the application context keeps
                    // delivery inside this app; the matching unregister is in onDestroy.
                    final IntentFilter filter = new IntentFilter();
                    filter.addAction("nl.filogic.drivers.agr.ACTION_UPDATE_DEVICES");
                    filter.addAction("nl.filogic.drivers.agr.ACTION_DEVICE_LOADED");
                    filter.addAction("nl.filogic.drivers.agr.ACTION_DEVICE_UNLOADED");
                    filter.addAction("nl.filogic.drivers.agr.ACTION_DEVICE_WAIT_FOR_DRIVING");
                    filter.addAction("nl.filogic.drivers.agr.ACTION_BOUNCE_CHECK_PROGRESS");
                    filter.addAction("nl.filogic.drivers.agr.ACTION_BOUNCE_CHECK_STOPPED");
                    LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(swapReceiver, filter);
                    return;
                }
            }
        }
        // Reached only when one of the three views is missing; getResourceName turns the tracked
        // id into its full resource name for the message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /** Follows the swapped device: the status line and image change as the load moves over. */
    public final BroadcastReceiver swapReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction() == null) {
                return;
            }
            // Broadcasts about any device other than the one being swapped are ignored.
            SensorDevice device = AgrService.findDeviceById(intent.getIntExtra("deviceId", 0));
            // The check is by reference, so a match needs AgrService.findDeviceById to return the
            // very object stored in sensorDevice.
            if (device != sensorDevice) {
                return;
            }
            TextView status = (TextView) binding.thirdView;
            ImageView image = (ImageView) binding.fourthView;
            switch (intent.getAction()) {
                case "nl.filogic.drivers.agr.ACTION_DEVICE_WAIT_FOR_DRIVING":
                    // The giving side reacts to wait-for-driving and unloaded, the receiving side to loaded.
                    if (!reversed) {
                        status.setText(R.string.agr_drive_to_confirm_swap);
                    }
                    break;
                case "nl.filogic.drivers.agr.ACTION_BOUNCE_CHECK_PROGRESS":
                    // The double extra is cast to int, which drops the fraction: 42.7 shows as
                    // "(42%)" after the text, and %% in the format prints a literal percent sign.
                    status.setText(String.format(Locale.getDefault(), "%s (%d%%)", getString(R.string.agr_confirming_new_state), (int) intent.getDoubleExtra("progressPercentage", 0.0)));
                    break;
                case "nl.filogic.drivers.agr.ACTION_DEVICE_UNLOADED":
                    if (!reversed) {
                        status.setText(R.string.agr_load_transferred);
                        image.setImageResource(R.drawable.agr_swap_2);
                        // The transferred text and image are set just before finish(), so they
                        // show only while the screen is closing.
                        finish();
                    }
                    break;
                case "nl.filogic.drivers.agr.ACTION_DEVICE_LOADED":
                    if (reversed) {
                        status.setText(R.string.agr_load_transferred);
                        image.setImageResource(R.drawable.agr_swap_4);
                        // The monitor screen recreates itself on swap-complete, picking up the transferred load.
                        LocalBroadcastManager.getInstance(AgrSwapActivity.this).sendBroadcast(new Intent("nl.filogic.drivers.agr.ACTION_SWAP_COMPLETE"));
                        finish();
                    }
                    break;
                case "nl.filogic.drivers.agr.ACTION_BOUNCE_CHECK_STOPPED":
                    // A stopped check resets the text to the transfer prompt on either side,
                    // whatever progress was shown.
                    status.setText(R.string.agr_transfer_load_now);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must pair with the registration in onCreate; the receiver is an inner object holding
        // this activity, so leaving it registered would keep the activity referenced after it
        // closes.
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(swapReceiver);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_agr_monitor, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // The monitor menu is reused here; its swap item is always hidden on this screen.
        MenuItem menuSwap = menu.findItem(R.id.menu_swap);
        if (menuSwap != null) {
            menuSwap.setVisible(false);
        }

        MenuItem menuDrive = menu.findItem(R.id.menu_drive);
        if (menuDrive != null) {

            // Show menu only on debug screen setting
            boolean showMenu = PreferencesUtil.getBoolean(getApplicationContext(), "pref_debugscreen", false);
            menuDrive.setVisible(showMenu);

            if (getApplicationContext() != null) {
                IconicsDrawable icon = new IconicsDrawable(this, "faw-car");
                IconicsDrawableExtensionsKt.setColor(icon, IconicsColor.colorInt(Color.WHITE));
                IconicsDrawableExtensionsKt.setSize(icon, IconicsSize.dp(24));
                menuDrive.setIcon(icon);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection

        if (item.getItemId() == R.id.menu_drive) {

            // Reachable only while pref_debugscreen makes the item visible; it submits a drive
            // activity code stamped with the current time and broadcasts ACTION_LOCATION_START
            // carrying LocationService's last location.
            AppSettings.submitCode(
                    getApplicationContext(), Code.activityDrive(getApplicationContext()), new DateTime());

            final Intent intent = new Intent("nl.filogic.drivers.ACTION_LOCATION_START");
            intent.putExtra("nl.filogic.drivers.EXTRA_LOCATION", LocationService.getLastLocation());
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}

/*
 * Drives AgrLoadProcedureActivity under Robolectric for a single semi-trailer sensor device. The
 * tests cover three paths: a valid VDM slip typed with sampling turned off, a slip number that is
 * refused, and a sync reply that goes through a Parcel before it is broadcast. Before each test,
 * setUp resets the static device list, session and monitored devices on AgrService and
 * AgrMonitorActivity, so one test's state cannot reach the next. Assertions read the shared
 * trailer object directly, because the activity changes that same instance.
 */
package com.renravik.drivers.agr.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.robolectric.RuntimeEnvironment;

import com.renravik.drivers.agr.model.AgrState;
import com.renravik.drivers.agr.model.AgrSyncRequest;
import com.renravik.drivers.agr.model.LoadSelection;
import com.renravik.drivers.agr.model.LoadSelectionType;
import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.agr.model.VehicleType;
import com.renravik.drivers.agr.service.AgrService;
import com.renravik.drivers.dao.QueueDao;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;

import nl.filogic.drivers.R;
import org.joda.time.DateTime;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** AGR load procedure: the driver types the VDM slip of a semi-trailer load and starts the session. */
@RunWith(RobolectricTestRunner.class)
public class AgrLoadProcedureTest {
    /**
     * This is the only device in AgrService.devices. Its id 4711 is the one the LoadSelection in
     * open() refers to.
     */
    private SensorDevice trailer;

    @Before
    public void setUp() {
        trailer = new SensorDevice(4711);
        trailer.setVehicleType(VehicleType.OPLEGGER);
        AgrService.devices = new ArrayList<>();
        AgrService.devices.add(trailer);
        AgrService.session = null;
        AgrMonitorActivity.monitoredDeviceOne = null;
        AgrMonitorActivity.monitoredDeviceTwo = null;
    }

    /**
     * setup() runs the activity through create, start and resume, so its views and listeners exist
     * before the test clicks anything.
     */
    private AgrLoadProcedureActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgrLoadProcedureActivity.class)
                .putExtra(AgrLoadProcedureActivity.EXTRA_LOAD_SELECTION, new LoadSelection(LoadSelectionType.OPLEGGER, 4711));
        ActivityController<AgrLoadProcedureActivity> controller = Robolectric.buildActivity(AgrLoadProcedureActivity.class, intent);
        return controller.setup().get();
    }

    /** Types text into the open input dialog and confirms it. */
    private static void enter(String text) {
        // This assumes an AlertDialog is the most recently shown dialog, as it is right after a
        // click that opens the input.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The input field is found by walking the dialog's view tree rather than by id.
        EditText input = findEditText(dialog.getWindow().getDecorView());
        input.setText(text);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /**
     * The search is depth-first in child order and returns the first EditText it meets, or null if
     * the tree has none.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                EditText found = findEditText(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void vdmWithoutSamplingFinishesAndStartsTheSession() {
        AgrLoadProcedureActivity activity = open();

        // no sampling: unchecking asks for confirmation first
        activity.binding.samplingCheckBox.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        activity.binding.vdmScanText.performClick();
        enter("1234567890");
        // This advances the main looper's clock by 600 ms, so work that was posted with a delay
        // after the entry has run before the asserts.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);

        assertEquals("1234567890", activity.binding.firstVdmCodeText.getText().toString());
        // A valid slip moves the trailer into waiting for the load signal.
        assertEquals(AgrState.WAIT_FOR_LOAD_SIGNAL, trailer.getAgrState());
        activity.binding.finishButton.performClick();
        ShadowLooper.idleMainLooper();

        assertTrue(AgrService.getSessionDevices().contains(trailer));
        // Finishing the procedure puts exactly one message in the outgoing queue.
        assertEquals(1, QueueDao.getInstance(activity).getMessageCount());
        Intent monitor = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgrMonitorActivity.class.getName(), monitor.getComponent().getClassName());
        // the monitor follows the session's trailer
        AgrMonitorActivity monitorActivity = Robolectric.buildActivity(AgrMonitorActivity.class, monitor).setup().get();
        // The monitor screen lists one device, the trailer from this session.
        assertEquals(1, monitorActivity.binding.monitoredDevicesList.getAdapter().getCount());
    }

    @Test
    public void vdmFailingTheElevenCheckIsRefused() {
        AgrLoadProcedureActivity activity = open();

        activity.binding.vdmScanText.performClick();
        // no running sum of digit x position is a multiple of 11, and it does not end in 0
        enter("2222222221");
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);

        // After a refusal the field is cleared and the trailer keeps no VDM code.
        assertEquals("Het gescande VDM nummer is onjuist", ShadowToast.getTextOfLatestToast());
        assertEquals("", activity.binding.vdmScanText.getText().toString());
        assertEquals(null, trailer.getVdmCode());
    }

    @Test
    public void syncReplyWithALocationCanBeParcelled() {
        AgrLoadProcedureActivity activity = open();
        Location location = new Location("gps");
        location.setLatitude(52.1);
        location.setLongitude(5.1);
        // The request carries a Location, which is the part that has to survive being parcelled.
        Intent reply = new Intent(AgrLoadProcedureActivity.ACTION_SYNC_VDM).putExtra(AgrLoadProcedureActivity.EXTRA_SYNC_REQUEST,
                new AgrSyncRequest("1234567890", "", "", false, new DateTime(), location));

        // as any intent that leaves the process
        Parcel parcel = Parcel.obtain();
        // Writing the intent out and reading it back makes its extra go through the Parcelable
        // path. The test fails here if the request or its Location cannot be written or rebuilt.
        reply.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // LocalBroadcastManager delivers the broadcast through the main looper, so the idle call
        // that follows is what runs the activity's receiver.
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).sendBroadcast(received);
        ShadowLooper.idleMainLooper();

        // The toast shows the slip number followed by the synced text.
        assertEquals("1234567890 " + activity.getString(R.string.agr_synced), ShadowToast.getTextOfLatestToast());
    }
}

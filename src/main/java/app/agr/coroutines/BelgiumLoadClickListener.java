/*
 * Handles three buttons of the Belgian load screen, chosen by the action code. Action 0 clears the
 * MAD number field, and the default action fills in a fixed number only when the pref_debugscreen
 * preference is on. Action 1 starts a load: it opens a new Belgian AgrService session, fills its
 * settings, builds a vehicle load message from them, queues that message for the server, saves the
 * session and closes the screen. That path writes and then reads the shared AgrService.session, so
 * configureSession has to run first.
 */
package app.agr.coroutines;

import android.view.View;
import android.widget.EditText;

import com.renravik.drivers.agr.activity.AgrBelgiumLoadProcedureActivity;
import com.renravik.drivers.agr.model.AgrVlm;
import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.agr.service.AgrService;
import com.renravik.drivers.agr.service.AgrServiceActionsKt;
import com.renravik.drivers.server.ServerQueueService;
import com.renravik.drivers.service.LocationService;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.PreferencesUtil;

import com.renravik.drivers.agr.model.AgrType;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormatter;

import java.util.ArrayList;

public final class BelgiumLoadClickListener implements View.OnClickListener {
    public final int action;
    public final AgrBelgiumLoadProcedureActivity activity;

    public BelgiumLoadClickListener(AgrBelgiumLoadProcedureActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String str = "";
        AgrBelgiumLoadProcedureActivity activity = this.activity;
        switch (action) {
            case 0:
                ((EditText) activity.binding.madNumberInput).setText("");
                return;
            case 1: {
                int clinit = AgrBelgiumLoadProcedureActivity.CLINIT;
                activity.getClass();
                ArrayList<SensorDevice> aliveDevices = AgrService.getAliveDevices();
                AgrService.configureSession(AgrType.BELGIUM);
                AppLogger.info("AGR_BE_LOAD_PROCEDURE_ACTIVITY", "Created new session");
                // Takes the id of the first alive device, and falls back to the text held in str
                // when no device is alive.
                AgrService.session.getBelgiumSettings().setDevice(aliveDevices.isEmpty() ? str : String.valueOf(aliveDevices.get(0).getDeviceId()));
                AgrService.session.getBelgiumSettings().setMadNumber(activity.madNumber);
                AgrService.session.getBelgiumSettings().setLoadLocation(LocationService.getLastLocation());
                // The load time is written once and read back below, so the queued message and the
                // saved session carry the same timestamp.
                AgrService.session.getBelgiumSettings().setLoadDateTime(DateTime.now(DateTimeZone.getDefault()));
                AgrVlm.Builder builder = new AgrVlm.Builder();
                DateTimeFormatter dateFormatter = AppPreferences.dateFormatter;
                // The message fields come from the session settings just filled plus the
                // PREF_AGR_MB_NUMBER preference, and dataComplete is set to false.
                AgrVlm build = builder.mbNumber(PreferencesUtil.getString(activity, "PREF_AGR_MB_NUMBER")).dateTime(AgrService.session.getBelgiumSettings().getLoadDateTime()).location(AgrService.session.getBelgiumSettings().getLoadLocation()).madNumber(AgrService.session.getBelgiumSettings().getMadNumber()).dataComplete(false).build();
                ServerQueueService.sendVehicleLoadMessage(activity, AgrServiceActionsKt.vlmJson(build).toString(), "0");
                AgrService.saveSession(activity.getApplicationContext());
                // finish only requests closing, so the activity can still serve as the context for
                // recordVlm on the next line.
                activity.finish();
                AgrService.recordVlm(activity, build, true);
                // Reset to null once the new load has been queued, saved and recorded.
                AgrService.lastUnloadLocation = null;
                return;
            }
            default: {
                int clinit = AgrBelgiumLoadProcedureActivity.CLINIT;
                if (PreferencesUtil.getBoolean(activity.getApplicationContext(), "pref_debugscreen", false)) {
                    ((EditText) activity.binding.madNumberInput).setText("9700002121");
                    return;
                }
                return;
            }
        }
    }
}

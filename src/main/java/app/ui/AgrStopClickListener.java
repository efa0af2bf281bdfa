/*
 * Handles a tap on a stop's AGR action and only proceeds once an arrival answer is stored for the
 * fragment's entity; otherwise it shows a toast asking for arrival first. With arrival set, it
 * opens the monitor screen when a session exists and the stop's stopVdm belongs to it or is blank.
 * Otherwise it opens load selection and passes stopVdm and stopSampling as extras.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.renravik.drivers.agr.activity.AgrLoadSelectionActivity;
import com.renravik.drivers.agr.activity.AgrMonitorActivity;
import com.renravik.drivers.agr.model.AgrSession;
import com.renravik.drivers.agr.service.AgrService;
import com.renravik.drivers.dao.CheckoutDao;
import com.renravik.drivers.model.Entity;
import com.renravik.drivers.util.AppSettings;

import nl.filogic.drivers.R;

import android.text.TextUtils;

public final class AgrStopClickListener implements View.OnClickListener {
    public final StopDetailFragment fragment;
    public final String stopVdm;
    public final boolean stopSampling;

    public AgrStopClickListener(StopDetailFragment stopDetailFragment, String stopVdm, boolean stopSampling) {
        this.fragment = stopDetailFragment;
        this.stopVdm = stopVdm;
        this.stopSampling = stopSampling;
    }

    @Override
    public final void onClick(View view) {
        StopDetailFragment stopDetailFragment = this.fragment;
        Entity entity = stopDetailFragment.entity;
        CheckoutDao answerDao = AppSettings.answerDao;
        answerDao.getClass();
        // Arrival counts as set only when the answer stored under "arrival" for this entity's
        // foreign id and flag is non-null and non-empty.
        if (!TextUtils.isEmpty(answerDao.getAnswerValue(entity.getForeignId(), entity.getFlag(), "arrival"))) {
            AgrSession agrSession = AgrService.session;
            String stopVdm = this.stopVdm;
            boolean stopSampling = this.stopSampling;
            // Without a running AgrService session the driver must pick a load first, so load
            // selection gets the stop's values.
            if (agrSession == null) {
                Intent intent = new Intent(stopDetailFragment.getHostActivity(), AgrLoadSelectionActivity.class);
                intent.putExtra("nl.filogic.drivers.agr.EXTRA_STOP_VDM", stopVdm);
                intent.putExtra("nl.filogic.drivers.agr.EXTRA_STOP_SAMPLING", stopSampling);

                stopDetailFragment.startActivity(intent);
            } else if (agrSession.isVdmInSession(stopVdm) || stopVdm == null || kotlin.text.StringsKt.isBlank(stopVdm)) {

                // The session already covers this stopVdm, or the stop has none, so no load needs
                // choosing and the monitor opens without extras.
                Intent intent = new Intent(stopDetailFragment.getHostActivity(), AgrMonitorActivity.class);
                stopDetailFragment.startActivity(intent);
            } else {
                // A session exists but for other loads, so load selection opens again with the
                // same extras as the no-session case.
                Intent intent = new Intent(stopDetailFragment.getHostActivity(), AgrLoadSelectionActivity.class);
                intent.putExtra("nl.filogic.drivers.agr.EXTRA_STOP_VDM", stopVdm);
                intent.putExtra("nl.filogic.drivers.agr.EXTRA_STOP_SAMPLING", stopSampling);
                stopDetailFragment.startActivity(intent);
            }
        } else {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(stopDetailFragment.getHostContext(), R.string.toast_trips_set_arrival_first, 0).show();
        }
    }
}

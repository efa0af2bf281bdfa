/*
 * Dialog button handler for a StopDetailFragment, where actionId picks the action. 0 checks
 * sign-off, 1 sets the arrival and 2 undoes the arrival. Any other value records the sign-off,
 * first requesting an arrival if none is stored.
 */
package app.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.renravik.drivers.model.Entity;
import com.renravik.drivers.server.ServerQueueService;
import com.renravik.drivers.service.LocationService;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.PreferencesUtil;

import java.util.List;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class StopDialogListener implements DialogInterface.OnClickListener {
	public final int actionId;
	public final StopDetailFragment fragment;

	public StopDialogListener(StopDetailFragment fragment, int actionId) {
		this.actionId = actionId;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		int actionId = this.actionId;
		StopDetailFragment fragment = this.fragment;
		switch (actionId) {
			case 0: {
				int requestCode = StopDetailFragment.REQUEST_ARRIVAL_CONFIRM;
				fragment.checkSignOff();
				return;
			}
			case 1: {
				int requestCode = StopDetailFragment.REQUEST_ARRIVAL_CONFIRM;
				fragment.setArrival();
				return;
			}
			case 2: {
				for (Entity entity : (List<Entity>) fragment.entities) {
					// A null or empty signoff answer means the entity is unfinished, so its
					// arrival answer is removed and job type 22 is queued with its foreign id.
					// Finished entities keep their arrival and are only logged.
					if (android.text.TextUtils.isEmpty(AppSettings.answerDao.getAnswer(entity.getForeignId(), entity.getFlag(), "signoff"))) {
						AppSettings.answerDao.removeAnswer(entity.getForeignId(), entity.getFlag(), "arrival");
						ServerQueueService.enqueue(fragment.getContext(), 22, entity.getForeignId());
						continue;
					}
					String message = String.format("can't undo arrival for stop %s, because it has already been finished", entity.getForeignId());
					AppLogger.warn("STOP_DETAIL_FRAGMENT", message);
				}

				Context context = fragment.getContext();
				// getContext is null once the fragment is detached. Then the stop reset,
				// preference reset, location event 3 and update broadcast are skipped, but
				// setupGrid still runs.
				if (context != null) {
					AppPreferences.setCurrentStop(context, null);
					PreferencesUtil.putBoolean(context, "PREF_HIDE_START_STOP_DISABLED_MESSAGE", false);
					LocationService.sendEvent(context, 3);
					LocalBroadcastManager.getInstance(context).sendBroadcast(new android.content.Intent("nl.filogic.drivers.ACTION_UPDATE_ACTIVITY"));
				}

				fragment.setupGrid();
				return;
			}
			default: {
				int requestCode = StopDetailFragment.REQUEST_ARRIVAL_CONFIRM;
				// The arrival must exist before sign-off, so it is requested only when no arrival
				// answer is stored for this foreign id and flag.
				if (AppSettings.answerDao.getAnswer(fragment.foreignId, fragment.getEntityFlag(), "arrival") == null) {
					fragment.onArrivalRequested();
				}

				fragment.onSignOffSet();
				return;
			}
		}
	}
}

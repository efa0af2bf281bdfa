/*
 * Runs as a once-a-second task for the monitor screen, with the action code picking which loop it
 * runs. Action 0 updates the GPS icon, then shows a blinking warning on accuracy status 2 and
 * hides it on 1, 3 or 4. Any other code copies the queue's message count into the shared pending
 * counter. Each run posts itself again on its own handler: statusHandler for action 0 and
 * queueHandler for the other codes.
 */
package app.agr.coroutines;

import android.view.View;

import com.renravik.drivers.agr.activity.AgrMonitorActivity;
import com.renravik.drivers.dao.QueueDao;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.GlobalHelper;

public final class MonitorRefreshTask implements Runnable
{
	public final int action;

	public final AgrMonitorActivity activity;


	public MonitorRefreshTask(AgrMonitorActivity activity, final int action)
	{
		this.action = action;
		this.activity = activity;
	}


	@Override
	public void run()
	{
		switch (action)
		{
			case 0: {
				GlobalHelper.updateGpsStatusIcon(activity.getApplicationContext(), activity.binding.gpsIcon, null);

				// The next run is posted before the accuracy check, so the loop continues even
				// when the status matches no case, which leaves the warning as it was.
				activity.statusHandler.postDelayed(this, 1000);

				switch (GlobalHelper.getGpsAccuracyStatus(activity.getApplicationContext()))
				{
					case 1:
					case 3:
					case 4: {
						activity.binding.gpsWarning.setVisibility(View.GONE);
						activity.binding.gpsWarning.clearAnimation();
						break;
					}
					case 2: {
						activity.binding.gpsWarning.setVisibility(View.VISIBLE);
						activity.binding.gpsWarning.setAnimation(GlobalHelper.createBlinkAnimation());
						break;
					}
				}

				break;
			}
			default: {
				final QueueDao queueDAO = AppSettings.queueDao;
				activity.getApplicationContext();
				QueueDao.pendingCount.set(queueDAO.getMessageCount());

				// now setup the timer again
				activity.queueHandler.postDelayed(this, 1000);
				break;
			}
		}
	}
}

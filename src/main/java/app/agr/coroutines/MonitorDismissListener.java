/*
 * Clears the monitor activity's dialogShowing flag whenever the dialog it is attached to is
 * dismissed, whether by a button, cancel or code.
 */
package app.agr.coroutines;

import android.content.DialogInterface;

import com.renravik.drivers.agr.activity.AgrMonitorActivity;

public final class MonitorDismissListener implements DialogInterface.OnDismissListener
{
	public final AgrMonitorActivity activity;


	public MonitorDismissListener(AgrMonitorActivity activity)
	{
		this.activity = activity;
	}


	@Override
	public void onDismiss(DialogInterface dialog)
	{
		activity.dialogShowing = false;
	}
}

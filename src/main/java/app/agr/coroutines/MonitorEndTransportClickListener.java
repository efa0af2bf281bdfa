/*
 * Handles the per-device buttons on the monitor screen, with two behaviours picked by the action
 * code. Action 0 asks for confirmation to end the transport and hands a yes to an
 * EndTransportConfirmListener with action 1. Any other code opens the weight dialog for the
 * device.
 */
package app.agr.coroutines;

import android.view.View;
import android.widget.Toast;

import com.renravik.drivers.agr.activity.AgrMonitorActivity;
import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.agr.service.AgrService;
import com.renravik.drivers.util.AppLog;
import com.renravik.drivers.util.AppPreferences;

import androidx.appcompat.app.AlertDialog;
import org.joda.time.format.DateTimeFormatter;
import com.renravik.drivers.agr.model.AgrState;
import com.renravik.drivers.agr.model.LoadSelectionType;

import nl.filogic.drivers.R;

public final class MonitorEndTransportClickListener implements View.OnClickListener
{
	public final int action;
	public final AgrMonitorActivity activity;
	public final SensorDevice device;


	public MonitorEndTransportClickListener(AgrMonitorActivity activity, SensorDevice device, final int action)
	{
		this.action = action;
		this.activity = activity;
		this.device = device;
	}


	@Override
	public void onClick(final View v)
	{
		switch (action)
		{
			case 0: {
				// Only a COMBINATION session is checked; a single session device waiting for an
				// unload signal or drive activity is enough to abort with a toast before any
				// dialog is shown.
				if (AgrService.session.getPreviousLoadSelectionType() == LoadSelectionType.COMBINATION)
					for (SensorDevice sd : AgrService.getSessionDevices())
						if (sd.getAgrState() == AgrState.WAIT_FOR_UNLOAD_SIGNAL || sd.getAgrState() == AgrState.WAIT_FOR_DRIVE_ACTIVITY)
						{
							Toast.makeText(activity, R.string.agr_end_transport_error_not_unloaded, Toast.LENGTH_LONG).show();
							return;
						}

				DateTimeFormatter df = AppPreferences.dateTimeFormat;
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setCancelable(true);
				builder.setTitle(R.string.agr_end_transport);
				builder.setMessage("Weet je zeker dat je het transport wilt beëindigen?");
				// No has no listener, so declining only closes the dialog; the log entry below is
				// written when the question is shown, whatever the answer.
				builder.setPositiveButton(R.string.yes, new EndTransportConfirmListener(activity, device, 1));
				builder.setNegativeButton(R.string.no, null);
				AlertDialog dialog = builder.create();
				dialog.show();
				AppLog.info("AGR_MONITOR_ACTIVITY", "Manual end transport for " + device.getDeviceId());
				break;
			}
			default: {
				// Passes true only when the end-transport status was already sent and the end is
				// not yet confirmed; sent=true, confirmed=false gives true, and each other
				// combination gives false.
				activity.showWeightDialog(device, device.isSentEndTransportStatus() == false || device.isTransportEndedConfirmed()
													  ? false : true);
				break;
			}
		}
	}
}

/*
 * Handles the answer buttons of an end-transport dialog, with the action code choosing the
 * behaviour. Action 0 clears the activity's dialogShowing flag and resets the device's
 * end-confirmed flag. Any other code ends the transport: conveyor-belt devices go through the
 * weight dialog first, with its end flag set, and all other devices go straight to
 * AgrService.handleEndTransport.
 */
package app.agr.coroutines;

import android.content.DialogInterface;

import com.renravik.drivers.agr.activity.AgrMonitorActivity;
import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.agr.service.AgrService;

public final class EndTransportConfirmListener implements DialogInterface.OnClickListener
{
	public final int action;
	public final AgrMonitorActivity activity;
	public final SensorDevice device;


	public EndTransportConfirmListener(AgrMonitorActivity activity, SensorDevice device, final int action)
	{
		this.action = action;
		this.activity = activity;
		this.device = device;
	}


	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		switch (action)
		{
			case 0: {
				activity.dialogShowing = false;
				device.setTransportEndedConfirmed(false);
				break;
			}
			default: {
				//End transport
				if (device.isConveyorBelt())
					activity.showWeightDialog(device, true);
				else
					AgrService.handleEndTransport(activity, device);
				break;
			}
		}
	}
}

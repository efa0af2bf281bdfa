/*
 * Handles the clicks on the message log screen, with the action code fixed at construction
 * choosing what a click does. Action 0 flips the shared static log flag and refreshes the view.
 * Action 1 opens or closes the CAN interface held by the activity's service, then refreshes the
 * view. Any other code builds a dialog for composing a single command and wires its Send button to
 * a SendCommandClickListener, which reads the spinner and four text fields and decides for itself
 * when to dismiss.
 */
package app.agr.coroutines;

import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import app.can.CanManager;
import androidx.appcompat.app.AlertDialog;

import com.renravik.drivers.agr.activity.AgrMessageLogActivity;
import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.agr.service.AgrService;
import com.renravik.drivers.agr.service.CanService;

import java.util.ArrayList;

import nl.filogic.drivers.R;

public final class AgrLogClickListener implements View.OnClickListener
{
	/**
	 * Selects the branch in onClick; every value other than 0 and 1 opens the command dialog.
	 */
	public final int action;

	public final AgrMessageLogActivity activity;


	public AgrLogClickListener(AgrMessageLogActivity activity, int action)
	{
		this.action = action;
		this.activity = activity;
	}


	@Override
	public void onClick(final View v)
	{
		switch (action)
		{
			case 0: {
				AgrMessageLogActivity.logToggle = !AgrMessageLogActivity.logToggle;
				activity.updateView();
				break;
			}
			case 1: {
				// When the service reference is null the click does nothing, not even a view
				// refresh.
				final CanService canService = activity.canConnection.canService;
				if (canService != null)
				{
					final CanManager canManager = canService.canInterface;
					if (canManager.opened)
						canManager.close();
					else
						canManager.open();
					activity.updateView();
				}
				break;
			}
			default: {
				final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setCancelable(false);
				builder.setTitle("Send AGR commando");
				final View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_agr_commando, null);
				final Spinner spinner_device = (Spinner) dialogView.findViewById(R.id.spinner_device);
				final EditText    cmd_opcode = (EditText) dialogView.findViewById(R.id.etxt_cmd_opcode);
				final EditText    cmd_var_id = (EditText) dialogView.findViewById(R.id.etxt_cmd_var_id);
				final EditText cmd_var_index = (EditText) dialogView.findViewById(R.id.etxt_cmd_var_index);
				final EditText     cmd_value = (EditText) dialogView.findViewById(R.id.etxt_cmd_value);

				final ArrayList<Integer> items = new ArrayList<>();
				// The spinner is filled once with the ids of the devices alive when the dialog
				// opens and is not updated while it is open; with no alive devices it stays empty.
				for (final SensorDevice sd : AgrService.getAliveDevices())
					items.add(sd.getDeviceId());

				spinner_device.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_spinner_dropdown_item,
						items.toArray(new Integer[items.size()])));

				builder.setView(dialogView);
				// The null listener, replaced on the real button after show(), keeps the dialog
				// from auto-dismissing on Send; getButton only returns the button once the dialog
				// has been shown.
				builder.setPositiveButton("Send", null);
				builder.setNegativeButton(activity.getString(R.string.cancel), null);
				final AlertDialog alertDialog = builder.create();
				alertDialog.show();

				final Button button = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
				button.setOnClickListener(new SendCommandClickListener(activity,
														spinner_device, cmd_opcode,
														cmd_var_id, cmd_var_index, cmd_value, alertDialog));
				cmd_opcode.postDelayed(() -> cmd_opcode.requestFocus(), 200L);
				break;
			}
		}
	}
}

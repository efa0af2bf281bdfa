/*
 * Handles the Send button of the command dialog. It reads the selected device id and four text
 * fields, builds one CanMessage and enqueues it on the activity's CAN service. Any exception while
 * reading or enqueueing shows a toast with its message and leaves the dialog open for correction;
 * otherwise a success toast is shown and the dialog is dismissed.
 */
package app.agr.coroutines;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.renravik.drivers.agr.activity.AgrMessageLogActivity;
import com.renravik.drivers.agr.model.CanMessage;
import com.renravik.drivers.agr.service.CanService;
import com.renravik.drivers.util.GlobalHelper;

public final class SendCommandClickListener implements View.OnClickListener
{
	public final AgrMessageLogActivity activity;
	public final Spinner deviceSpinner;
	public final EditText etxt_cmd_value, etxt_cmd_var_index, etxt_cmd_var_id, etxt_cmd_opcode;
	public final AlertDialog dialog;


	public SendCommandClickListener(AgrMessageLogActivity activity, Spinner deviceSpinner, EditText etxt_cmd_opcode, EditText etxt_cmd_var_id, EditText etxt_cmd_var_index, EditText etxt_cmd_value, AlertDialog alertDialog)
	{
		this.activity = activity;
		this.deviceSpinner = deviceSpinner;
		this.etxt_cmd_opcode = etxt_cmd_opcode;
		this.etxt_cmd_var_id = etxt_cmd_var_id;
		this.etxt_cmd_var_index = etxt_cmd_var_index;
		this.etxt_cmd_value = etxt_cmd_value;
		this.dialog = alertDialog;
	}


	@Override
	public void onClick(final View v)
	{
		try
		{
			// Send CAN message
			final int deviceId = (Integer) deviceSpinner.getSelectedItem();
			// Each field defaults to 0 and is otherwise converted with GlobalHelper.hexToInt; the
			// values go into the message in the order opcode, device id, variable id, index,
			// value.
			int opcode = 0;
			if ((etxt_cmd_opcode.getText() != null) && !etxt_cmd_opcode.getText().equals(""))
				opcode = GlobalHelper.hexToInt(etxt_cmd_opcode.getText().toString());
			int var_id = 0;
			if ((etxt_cmd_var_id.getText() != null) && !etxt_cmd_var_id.getText().equals(""))
				var_id = GlobalHelper.hexToInt(etxt_cmd_var_id.getText().toString());
			int var_index = 0;
			if ((etxt_cmd_var_index.getText() != null) && !etxt_cmd_var_index.getText().equals(""))
				var_index = GlobalHelper.hexToInt(etxt_cmd_var_index.getText().toString());
			int value = 0;
			if ((etxt_cmd_value.getText() != null) && !etxt_cmd_value.getText().equals(""))
				value = GlobalHelper.hexToInt(etxt_cmd_value.getText().toString());

			final CanService canService = activity.canConnection.canService;
			// When the service is null the message is skipped, but control still reaches the
			// success toast and the dismissal.
			if (canService != null)
			{
				final CanMessage agrMsg = new CanMessage(opcode, deviceId, var_id, var_index, value);
				canService.enqueue(agrMsg);
			}
		}
		catch (final Exception e)
		{
			Toast.makeText(activity, "Error queueing command: " + e.getMessage(), Toast.LENGTH_LONG).show();
			return;
		}
		Toast.makeText(activity, "Message sent", Toast.LENGTH_LONG).show();
		dialog.dismiss();
	}

}

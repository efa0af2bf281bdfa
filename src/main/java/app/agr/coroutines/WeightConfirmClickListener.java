/*
 * Handles the confirm button of the weight dialog on the monitor screen. It first checks that the
 * required fields are filled. It then stores the entered weight on the device, or in a combination
 * session on every session device, and clears the dialog flag. Next it either ends the transport
 * or, when the printer setting is on, shows a print preview that leads to
 * SerialPrintClickListener. Separately, when isAgrWeegbon() is set, it starts a questionnaire
 * activity for the device.
 */
package app.agr.coroutines;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Intrinsics;

import com.renravik.drivers.agr.activity.AgrMonitorActivity;
import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.agr.service.AgrService;
import com.renravik.drivers.model.Entity;
import com.renravik.drivers.questions.QuestionnaireActivity;
import com.renravik.drivers.util.AppLog;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.GlobalHelper;
import com.renravik.drivers.util.PreferencesUtil;
import com.renravik.drivers.agr.model.LoadSelectionType;

import nl.filogic.drivers.R;
import org.joda.time.DateTimeZone;

public final class WeightConfirmClickListener implements DialogInterface.OnClickListener
{
	public final AgrMonitorActivity activity;
	/**
	 * Despite its name, this field's value is stored as the device weight and is used as the gross
	 * weight in the preview and receipt.
	 */
	public final EditText tareField;
	/**
	 * Read only when the printer setting is on, where it supplies the empty weight.
	 */
	public final EditText weightField;
	public final SensorDevice device;
	/**
	 * True when the dialog was opened to end the transport; in that case the print preview is
	 * skipped.
	 */
	public final boolean endTransport;
	public final boolean weighbridge;


	public WeightConfirmClickListener(AgrMonitorActivity activity, EditText weightField, EditText tareField,
									  SensorDevice device, boolean endTransport, boolean weighbridge)
	{
		this.activity = activity;
		this.weightField = weightField;
		this.tareField = tareField;
		this.device = device;
		this.endTransport = endTransport;
		this.weighbridge = weighbridge;
	}


	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// Both checks only test for empty text and show the same toast; the weight field is
		// required only when the printer setting is on.
		if (AppSettings.instance.isAgrPrinter() && weightField.getText().length() == 0)
        {
            Toast.makeText(activity.getApplicationContext(), R.string.agr_enter_weight_toast, Toast.LENGTH_SHORT).show();
        }
        else if (tareField.getText().length() == 0)
        {
            Toast.makeText(activity.getApplicationContext(), R.string.agr_enter_weight_toast, Toast.LENGTH_SHORT).show();
        }
        else
        {
            // In a combination session every session device gets the same entered weight, and the
            // passed device is not updated separately.
            if (AgrService.session.getPreviousLoadSelectionType() == LoadSelectionType.COMBINATION)
				for (SensorDevice sd : AgrService.getSessionDevices())
					activity.setWeight(sd, Integer.parseInt(tareField.getText().toString()));
			else
				activity.setWeight(device, Integer.parseInt(tareField.getText().toString()));
            activity.dialogShowing = false;

            if (endTransport)
            {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setCancelable(true);
                builder.setTitle(R.string.agr_end_transport);
                builder.setMessage("Het transport is beëindigd");
                builder.setPositiveButton(R.string.ok, (d, w) -> { });
                builder.create().show();
                // The info dialog is shown before handleEndTransport runs, so its message does not
                // depend on the service call's outcome.
                AgrService.handleEndTransport(activity, device);

            }
            else if (AppSettings.instance.isAgrPrinter())
            {
                // Example: an empty weight of 12000 and a gross weight of 30000 give a net of
                // 30000 - 12000 = 18000; an empty weight above the gross weight gives a negative
                // net, shown as is.
                int emptyWeight = Integer.parseInt(weightField.getText().toString());
                int grossWeight = Integer.parseInt(tareField.getText().toString());
                // Without a load time there is only a debug log line and no preview, because both
                // the preview and the receipt format that time.
                if (device.getLoadDateTime() == null)
                {
                    AppLog.debug("AGR_MONITOR_ACTIVITY", "printAction() called but there is no load datetime set");
                }
                else
                {
                    int netWeight = grossWeight - emptyWeight;
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setCancelable(true);
                    builder.setTitle(R.string.agr_print_dialog_title);
                    builder.setMessage(
                            activity.getString(R.string.stop_detail_datetime) + ": "
                                    + device.getLoadDateTime().withZone(DateTimeZone.forID("Europe/Amsterdam")).toString("dd-MM-yyyy HH:mm:ss")
                                    + "\n" + activity.getString(R.string.agr_empty_weight) + ": " + emptyWeight
                                    + "\n" + activity.getString(R.string.agr_gross_weight) + ": " + grossWeight
                                    + "\n" + activity.getString(R.string.agr_net_weight) + ": " + netWeight);
                    // The print listener receives the same three numbers shown in the preview, so
                    // the receipt matches what was confirmed.
                    builder.setPositiveButton(R.string.agr_print_dialog_button_print, new SerialPrintClickListener(activity, device, emptyWeight, grossWeight, netWeight));
                    builder.setNegativeButton(R.string.cancel, null);
                    AlertDialog dialogB = builder.create();
                    dialogB.show();
                }
            }
            // This check runs after either branch above, so the questionnaire can also start after
            // an end of transport or a print preview.
            if (AppSettings.instance.isAgrWeegbon())
            {
                Entity entity = Entity.createEntity(-1L, String.valueOf(device.getDeviceId()), "WeightQuestionnaire");

                Intent intent = new Intent(activity, QuestionnaireActivity.class);
                // The questionnaire definition is read from a raw resource as JSON text and passed
                // whole in the intent, starting at id 0 and not cancelable.
                String json = GlobalHelper.readStreamToString(activity.getResources().openRawResource(R.raw.agr_weight_questionnaire));
                intent.putExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_JSON", json);
                intent.putExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_START_ID", 0L);
                intent.putExtra("nl.filogic.drivers.EXTRA_FOREIGN_ID", entity.getForeignId());
                intent.putExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG", entity.getFlag());
                intent.putExtra("nl.filogic.drivers.EXTRA_QUESTIONNAIRE_CANCELABLE", false);
                intent.putExtra("nl.filogic.drivers.EXTRA_CONTROLLER", device.getDeviceId());

                activity.startActivityForResult(intent, 45672);
            }
            else if (!weighbridge)
            {
                AppSettings appSettings = (AppSettings) activity.getApplicationContext();
                PreferencesUtil.getString(appSettings, "PREF_AGR_MB_NUMBER");
                String vdmNumber = device.getVdmCode();
                String weight = String.valueOf(device.getWeight());
                // Intrinsics.checkNotNull throws a NullPointerException when the VDM code is null;
                // the weight text comes from String.valueOf and is never null.
                Intrinsics.checkNotNull(vdmNumber, "vdmNumber");
                Intrinsics.checkNotNull(weight, "weight");
            }
        }
	}
}

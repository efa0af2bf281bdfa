/*
 * Opens a bundled markdown help page in MarkDownViewActivity, chosen by the action code given at
 * construction. Codes 0 to 3 each map to their own file under agr/ and all use the same
 * notification string resource as the title; any other code does nothing.
 */
package app.agr.coroutines;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.renravik.drivers.activity.MarkDownViewActivity;
import com.renravik.drivers.agr.activity.AgrMonitorActivity;

import nl.filogic.drivers.R;

public final class MonitorHelpClickListener implements View.OnClickListener
{
	public final int action;

	/**
	 * Despite its name this holds the monitor activity, which both supplies the application
	 * context for each intent and starts it.
	 */
	public final AgrMonitorActivity context;


	public MonitorHelpClickListener(AgrMonitorActivity context, int action)
	{
		this.action = action;
		this.context = context;
	}


	@Override
	public void onClick(final View v)
	{
		Intent detailIntent;
		switch (action)
		{
			case 0: {
				// The intent's component is built from the application context, but it is started
				// from the activity, so no new-task flag is needed.
				detailIntent = new Intent(context.getApplicationContext(), MarkDownViewActivity.class);
				detailIntent.putExtra("nl.filogic.drivers.EXTRA_FILE", "agr/geen_can.md");
				// The title extra is put as an int resource id, not as resolved text.
				detailIntent.putExtra("nl.filogic.drivers.EXTRA_TITLE", R.string.notification);
				context.startActivity(detailIntent);
				break;
			}
			case 1: {
				detailIntent = new Intent(context.getApplicationContext(), MarkDownViewActivity.class);
				detailIntent.putExtra("nl.filogic.drivers.EXTRA_FILE", "agr/geen_gps.md");
				detailIntent.putExtra("nl.filogic.drivers.EXTRA_TITLE", R.string.notification);
				context.startActivity(detailIntent);
				break;
			}
			case 2: {
				detailIntent = new Intent(context.getApplicationContext(), MarkDownViewActivity.class);
				detailIntent.putExtra("nl.filogic.drivers.EXTRA_FILE", "agr/geen_internet.md");
				detailIntent.putExtra("nl.filogic.drivers.EXTRA_TITLE", R.string.notification);
				context.startActivity(detailIntent);
				break;
			}
			case 3: {
				detailIntent = new Intent(context.getApplicationContext(), MarkDownViewActivity.class);
				detailIntent.putExtra("nl.filogic.drivers.EXTRA_FILE", "agr/buffer_loopt_op.md");
				detailIntent.putExtra("nl.filogic.drivers.EXTRA_TITLE", R.string.notification);
				context.startActivity(detailIntent);
				break;
			}
			default: {
				break;
			}
		}
	}
}

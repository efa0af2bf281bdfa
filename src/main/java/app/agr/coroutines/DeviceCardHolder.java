/*
 * Plain mutable holder for the views of one device card: the card itself, six text views and an
 * icon, with no logic of its own.
 */
package app.agr.coroutines;

import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.mikepenz.iconics.view.IconicsImageView;

public final class DeviceCardHolder
{
	public CardView cardView;
	public TextView title;
	public TextView deviceId;
	public TextView deviceName;
	public TextView vehicleType;
	public TextView status;
	public TextView time;
	public IconicsImageView icon;
}

/*
 * Holds a queued-message row's two text views, which DriverListAdapter assigns after construction
 * and fills on bind.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public final class TimestampMessageHolder extends RecyclerView.ViewHolder {

	public TextView timestamp, message;

	public TimestampMessageHolder(final View view) {
		super(view);
	}

}

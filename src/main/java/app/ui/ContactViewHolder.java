/*
 * Holds a contact row's views. The constructor leaves every field null, and
 * DriverListAdapter.onCreateViewHolder assigns them through findViewById.
 */
package app.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mikepenz.iconics.view.IconicsImageView;

import androidx.recyclerview.widget.RecyclerView;

public final class ContactViewHolder extends RecyclerView.ViewHolder {

	public LinearLayout phoneLayout, mailLayout;
	public TextView nameText, phoneText, mailText;
	public IconicsImageView phoneButton, mailButton, whatsAppButton;

public ContactViewHolder(final View view) {
		super(view);
	}

}

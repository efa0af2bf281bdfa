/*
 * Handles a tap on a contact row's phone or mail button by starting an activity from the adapter's
 * host fragment. DriverListAdapter creates one listener per bound button, passing the contact and
 * the kind. onClick builds a tel: or mailto: intent from the contact's phone or email.
 */
package app.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.renravik.drivers.model.Contact;

import androidx.core.content.ContextCompat;

public final class ContactClickListener implements View.OnClickListener {

	public final DriverListAdapter adapter;
	public final Contact contact;
	// 0 = phone the contact, anything else = mail the contact
	public final int kind;

	public ContactClickListener(final DriverListAdapter adapter, final Contact contact, final int kind) {
		super();
		this.kind = kind;
		this.adapter = adapter;
		this.contact = contact;
	}

	@Override
	public final void onClick(View V) {

		Intent intent;

		switch (kind) {
			case 0:
				final androidx.fragment.app.Fragment host = this.adapter.host;
				// Without CALL_PHONE granted, ACTION_DIAL only opens the dialer with the number
				// filled in. With it, ACTION_CALL places the call directly.
				if (ContextCompat.checkSelfPermission (host.requireContext(), Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED)
					intent = new Intent (Intent.ACTION_DIAL);
				else
					intent = new Intent (Intent.ACTION_CALL);
				intent.setData (Uri.parse ("tel:" + this.contact.getPhone ()));
				host.startActivity (intent);
				break;

			default:
				final androidx.fragment.app.Fragment host1 = this.adapter.host;
				intent = new Intent (Intent.ACTION_SENDTO);
				intent.setData (Uri.parse ("mailto:" + this.contact.getEmail ()));
				// The chooser, titled Mail, lets the user pick which app sends the message.
				host1.startActivity (Intent.createChooser (intent, "Mail"));
				break;

		}
	}
}

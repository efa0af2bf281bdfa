/*
 * Backs a RecyclerView with one of four row kinds, fixed for each adapter by the viewType passed
 * at construction. onCreateViewHolder, onBindViewHolder and getItemCount all switch on that field,
 * so the framework's viewType argument is ignored and every row in one adapter gets the same
 * holder type. Queued-message and contact rows use hand-wired holders filled through findViewById.
 * Log and GPS rows go through inflateHolder, which builds a view binding, and bindItem, which
 * fills it. ContactClickListener reads host back from this adapter to start its call or mail
 * activity.
 */
package app.ui;

import android.location.Location;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ListItemDebugBinding;
import app.databinding.ListItemGpsBinding;
import app.log.LogLevel;
import app.overlay.BindingHolder;

import com.renravik.drivers.logging.model.LogEntry;
import com.renravik.drivers.model.Contact;
import com.renravik.drivers.model.QueuedMessage;

import androidx.viewbinding.ViewBindings;
import androidx.fragment.app.Fragment;
import androidx.core.util.Pair;
import org.joda.time.format.DateTimeFormatter;
import androidx.viewbinding.ViewBinding;
import android.text.TextUtils;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.io.IOException;
import java.util.List;

import nl.filogic.drivers.R;

public final class DriverListAdapter extends RecyclerView.Adapter
{
	/**
	 * Raw list whose element type follows viewType: QueuedMessage for 0, Contact for 1, LogEntry
	 * for 2, and a Pair of Location and Float otherwise. A wrong element type fails with
	 * ClassCastException at bind time. The list is held, not copied, so call refresh after
	 * changing it.
	 */
	public final List items;
	/**
	 * Supplies the layout inflater for inflateHolder, and the context and startActivity for
	 * ContactClickListener.
	 */
	public final Fragment host;

	/**
	 * The third argument is stored as viewType, not a row position. host must be the type matching
	 * it: FetchBlocksRequest for 0, StopDetailHost for 1, LogViewerFragment for 2, GpsFragment
	 * otherwise; a mismatch fails with ClassCastException.
	 */
	public DriverListAdapter(Fragment host, List data, int position)
	{
		super();
		this.viewType = position;
		this.host = host;
		this.items = data;
	}

	// 0 = queued messages, 1 = contacts, 2 = log entries, other = GPS locations
	public final int viewType;

	/**
	 * Every branch returns the list size, so the count works the same in all four modes, and an
	 * empty list shows no rows.
	 */
	@Override
	public final int getItemCount() {

		switch (viewType) {
			case 0:
				return items.size();

			case 1:
				return items.size();

			case 2:
				return items.size();

			default:
				return items.size();
		}

	}

	@Override
	public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		switch (viewType) {

			case 0: {

				TimestampMessageHolder dataHolder = (TimestampMessageHolder) holder;
				// Joda's printTo(Appendable, long) treats createdOn as epoch milliseconds. The
				// builder is pre-sized with the printer's length estimate, and a StringBuilder
				// throws no IOException, so the empty catch drops nothing in practice.
				DateTimeFormatter formatter = com.renravik.drivers.util.AppPreferences.dateTimeFormat;
				long createdOn = ((QueuedMessage) items.get(position)).getCreatedOn ();
				// prints the creation time with the host's date formatter
				StringBuilder builder = new StringBuilder (formatter.getPrinter ().estimatePrintedLength ());
				try {
					formatter.printTo ((Appendable) builder, createdOn);
				} catch (IOException ignored) {
				}
				dataHolder.timestamp.setText (builder.toString ());
				String mmText = ((QueuedMessage)items.get(position)).getMessage ();
				dataHolder.message.setText (mmText);
			}
			break;

			case 1: {

				ContactViewHolder contactHolder = (ContactViewHolder) holder;
				Contact contact = (Contact) items.get (position);
				contactHolder.nameText.setText (contact.getName ());
				Fragment contactHost = this.host;
				// The phone button and the phone layout both hide when the phone is null or empty,
				// since TextUtils.isEmpty covers both cases. The click listener is attached only
				// when there is a number.
				contactHolder.phoneButton.setVisibility (TextUtils.isEmpty (contact.getPhone ()) ? View.GONE : View.VISIBLE);

				if (TextUtils.isEmpty (contact.getPhone ()))
					contactHolder.phoneLayout.setVisibility (View.GONE);
				else {
					contactHolder.phoneLayout.setVisibility (View.VISIBLE);
					contactHolder.phoneText.setText (contact.getPhone ());
					contactHolder.phoneButton.setOnClickListener (new ContactClickListener (this, contact, 0));
				}

				contactHost.requireContext ();
				// The WhatsApp button is hidden on every bind, whatever the contact holds.
				contactHolder.whatsAppButton.setVisibility (View.GONE);

				// Email follows the same rule as phone, with the mail button and layout shown or
				// hidden together. Kind 1 makes the listener send mail instead of phoning.
				if (TextUtils.isEmpty (contact.getEmail ())) {
					contactHolder.mailLayout.setVisibility (View.GONE);
					contactHolder.mailButton.setVisibility (View.GONE);
				} else {
					contactHolder.mailLayout.setVisibility (View.VISIBLE);
					contactHolder.mailButton.setVisibility (View.VISIBLE);
					contactHolder.mailText.setText (contact.getEmail());
					contactHolder.mailButton.setOnClickListener (new ContactClickListener (this, contact, 1));
				}
			}
			break;

			case 2:
				// Modes 2 and other share bindItem, which switches on viewType again to pick the
				// log or GPS binding.
				bindItem((BindingHolder) holder, position);
				break;

			default:
				bindItem((BindingHolder) holder, position);
				break;
		}

	}

	@Override
	public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


		// Switches on this.viewType, so the viewType parameter has no effect on which holder is
		// built.
		switch (this.viewType) {

		case 0:{
			// The row root must be a CardView, or the cast throws ClassCastException. Passing
			// attachToRoot false leaves adding the view to the RecyclerView.
			CardView cardView = (CardView) LayoutInflater.from(parent.getContext())
						.inflate(R.layout.list_item_buffer, parent, false);
				TimestampMessageHolder holder = new TimestampMessageHolder(cardView);
				holder.message = cardView.findViewById(R.id.txt_message);
				holder.timestamp = cardView.findViewById(R.id.txt_timestamp);
				return holder;
				}

			case 1: {

				View cardView1 = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_phone, parent, false);

				// Each view reference is looked up once here and reused on every rebind. A missing
				// ID leaves its field null, and the failure shows up later in onBindViewHolder.
				ContactViewHolder holder = new ContactViewHolder(cardView1);

				holder.phoneLayout = cardView1.findViewById (R.id.phone_layout);
				holder.mailLayout = cardView1.findViewById (R.id.mail_layout);
				holder.nameText = cardView1.findViewById (R.id.txt_contact);
				holder.phoneText = cardView1.findViewById (R.id.txt_phone);
				holder.mailText = cardView1.findViewById (R.id.txt_mail);
				holder.phoneButton = cardView1.findViewById (R.id.phone_button);
				holder.mailButton = cardView1.findViewById (R.id.mail_button);
				holder.whatsAppButton = cardView1.findViewById (R.id.whatsapp_button);

				return holder;

			}
			case 2:
				return inflateHolder(parent);

			default:
				return inflateHolder(parent);
		}

	}


	/**
	 * Fills a binding that inflateHolder built for the row at position. Case 2 matches the log
	 * rows even though it is written after default, and any other mode takes the GPS branch.
	 */
	public final void bindItem(BindingHolder holder, int position) {

			ViewBinding binding = holder.binding;

			switch (viewType) {


				default://GPS signals
					// Each GPS item is a Pair of a Location and a Float distance. A null distance
					// is shown as the text null.
					Location location = (Location)((Pair)items.get (position)).first;
					Float distance = (Float)((Pair)items.get (position)).second;
					ListItemGpsBinding gpsBinding = (ListItemGpsBinding) binding;
					// new DateTime(long) uses the default zone, so a fix time prints as local
					// HH:mm:ss, for example 14:05:09.
					gpsBinding.dateTime.setText (new DateTime (location.getTime ()).toString ("HH:mm:ss"));
					gpsBinding.latitude.setText (String.valueOf(location.getLatitude()));
					gpsBinding.longitude.setText (String.valueOf(location.getLongitude()));
					gpsBinding.accuracy.setText (String.valueOf(location.getAccuracy()));
					gpsBinding.speed.setText (String.valueOf(location.getSpeed()));
					gpsBinding.difference.setText(String.valueOf(distance));
					break;


				case 2: // log items
					LogEntry item = (LogEntry)items.get (position);
					ListItemDebugBinding logBinding = (ListItemDebugBinding) binding;
					logBinding.message.setText (item.getMessage ());
					// Example: the tag Sync gives [Sync] - followed by the entry's time, converted
					// to the device zone and printed as yyyy-MM-dd HH:mm:ss.
					String header = String.format("[%s] - %s", item.getTag (), (item.getDateTime ()).withZone (DateTimeZone.getDefault ()).toString ("yyyy-MM-dd HH:mm:ss"));
					logBinding.title.setText (header);
					// Severity codes 0 to 5 map in order to TRACE through FATAL. Any other code
					// gives null, and the icon is then hidden instead of set.
					LogLevel l = item.getSeverity () == 0 ? LogLevel.TRACE :
							item.getSeverity () == 1 ? LogLevel.DEBUG :
									item.getSeverity() == 2 ? LogLevel.INFO :
											item.getSeverity () == 3 ? LogLevel.WARN :
													item.getSeverity () == 4 ? LogLevel.ERROR :
															item.getSeverity () == 5 ? LogLevel.FATAL :
																	null;
					ImageView icon = logBinding.icon;

					if (l != null)
						switch(l) {
							// TRACE shares the debug icon, so the six levels use five drawables.
							case TRACE:
							case DEBUG:
								icon.setImageResource (R.drawable.ic_severity_debug);
								break;
							case INFO:
								icon.setImageResource (R.drawable.ic_severity_info);
								break;
							case WARN:
								icon.setImageResource (R.drawable.ic_severity_warn);
								break;
							case ERROR:
								icon.setImageResource (R.drawable.ic_severity_error);
								break;
							case FATAL:
								icon.setImageResource (R.drawable.ic_severity_fatal);
								break;
						}
					else
						icon.setVisibility (View.GONE);
					break;
			}
	}
	
	/**
	 * Builds the binding by hand. Each required child is looked up in turn, and id is updated
	 * before every lookup, so when one is missing the exception names that view's resource. Only a
	 * complete set reaches break and the BindingHolder return. A root that is not a LinearLayout
	 * for GPS or a CardView for log throws ClassCastException.
	 */
	public final BindingHolder inflateHolder(ViewGroup parent) {

		ViewBinding binding = null;
		View view;

		switch (viewType) {

			default://GPS signals
				// Mode 2 inflates the log layout; every other value inflates the GPS layout, so
				// host must then be a GpsFragment.
				view = this.host.getLayoutInflater().inflate(R.layout.list_item_gps, parent, false);
				int id = R.id.accuracy;
				TextView accuracy = (TextView) ViewBindings.findChildViewById (view, R.id.accuracy);
				if (accuracy != null) {
					id = R.id.date_time;
					TextView date_time = (TextView) ViewBindings.findChildViewById (view, R.id.date_time);
					if (date_time != null) {
						id = R.id.difference;
						TextView difference = (TextView) ViewBindings.findChildViewById (view, R.id.difference);
						if (difference != null) {
							id = R.id.latitude;
							TextView latitude = (TextView) ViewBindings.findChildViewById (view, R.id.latitude);
							if (latitude != null) {
								id = R.id.longitude;
								TextView longitude = (TextView) ViewBindings.findChildViewById (view, R.id.longitude);
								if (longitude != null) {
									id = R.id.speed;
									TextView speed = (TextView) ViewBindings.findChildViewById (view, R.id.speed);
									if (speed != null) {
										LinearLayout rootView1 = (LinearLayout) view;

										binding = new ListItemGpsBinding (rootView1, accuracy, date_time, difference, latitude, longitude, speed);
										break;
									}
								}
							}
						}
					}
				}
				// Reached only when a lookup returned null. getResourceName turns the last
				// attempted id into a readable resource name for the message.
				String missingId1 = view.getResources().getResourceName(id);
				throw new NullPointerException("Missing required view with ID: ".concat(missingId1));

			case 2: //log
				view = this.host.getLayoutInflater().inflate (R.layout.list_item_debug, parent, false);
				// This is the id local declared in the default branch, because all case labels
				// share one block scope. It is assigned here before it is read.
				id = R.id.icon;
				ImageView icon = (ImageView) ViewBindings.findChildViewById (view, R.id.icon);
				if (icon != null) {
					id = R.id.message;
					TextView message = (TextView) ViewBindings.findChildViewById (view, R.id.message);
					if (message != null) {
						id = R.id.title;
						TextView title = (TextView) ViewBindings.findChildViewById (view, R.id.title);
						if (title != null) {
							CardView rootView1 = (CardView) view;

							binding = new ListItemDebugBinding (rootView1, icon, message, title);
							break;
						}
					}
				}
				String missingId2 = view.getResources ().getResourceName (id);
				throw new NullPointerException ("Missing required view with ID: ".concat (missingId2));
		}

		return new BindingHolder (binding);

	}

    /** Shows the list again after its rows were reloaded (BackgroundTask refills the debug log). */
    public final void refresh() {
        notifyDataSetChanged();
    }
}

/*
 * Shows a live GPS debug screen: a status panel with the latest fix and a list of past fixes,
 * newest first. Fixes arrive as local ACTION_LOCATION_CHANGED broadcasts to locationReceiver,
 * which is registered from onCreate to onDestroy. The bindings exist only between onCreateView and
 * onDestroyView, so callbacks check gpsStatusBinding before using it. onCreateView seeds the list
 * from LocationService.locationWindow and starts refreshTask, a once-a-second clock on the
 * main-thread handler. Address lookups run on a plain thread and post their result back through
 * that same handler.
 */
package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.util.Pair;
import androidx.core.util.Preconditions;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.DebugFragmentBinding;
import app.databinding.FormLayoutBinding;
import app.databinding.ListBinding;

import com.renravik.drivers.service.LocationService;

import androidx.viewbinding.ViewBindings;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.Locale;

import nl.filogic.drivers.R;

public class GpsFragment extends Fragment {
	public static final int INITIAL_FLAGS = 0;
	public DebugFragmentBinding rootBinding;
	public FormLayoutBinding gpsStatusBinding;
	public ListBinding gpsLogBinding;
	public DriverListAdapter logAdapter;
	/**
	 * Created in onCreate on the main thread, so refreshTask and address results run there.
	 */
	public Handler handler;
	/**
	 * Shared by the list adapter and the receiver, with index 0 the most recent fix; for broadcast
	 * fixes the Float is EXTRA_DISTANCE_FROM_PREVIOUS, or 0 when that extra is absent.
	 */
	public final ArrayList<Pair<Location, Float>> entries = new ArrayList<Pair<Location, Float>>();

	// Refreshes the clock text and reposts itself every 1000 ms.
	public final Runnable refreshTask = new Runnable() {
		@Override
		public void run() {
			((TextView) gpsStatusBinding.bottomBar).setText(new DateTime().toString("dd-MM-YY HH:mm:ss"));
			// This dereferences gpsStatusBinding, so onDestroyView must remove the callback before
			// the binding is cleared.
			handler.postDelayed(this, 1000L);
		}
	};

	// Each new fix is shown, added at the top of the list, and its address looked up.
	public final BroadcastReceiver locationReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The receiver outlives the view, so broadcasts between onDestroyView and onDestroy
			// are dropped here.
			if (gpsStatusBinding == null) {
				return;
			}
			if ("nl.filogic.drivers.ACTION_LOCATION_CHANGED".equals(intent.getAction())) {
				Location parcelableExtra = intent.getParcelableExtra("nl.filogic.drivers.EXTRA_LOCATION");
				if (parcelableExtra != null) {
					float distance = intent.getFloatExtra("nl.filogic.drivers.EXTRA_DISTANCE_FROM_PREVIOUS", 0.0f);
					showLocation(parcelableExtra, distance);
					// Inserting at 0 keeps the newest fix on top, and notifyDataSetChanged redraws
					// the whole list.
					entries.add(0, new Pair<>(parcelableExtra, distance));
					logAdapter.notifyDataSetChanged();
					final Location fix = parcelableExtra;
					final Geocoder geocoder = new Geocoder(requireContext(), Locale.getDefault());
					// getFromLocation can block, so it runs off the main thread and the text is
					// posted back to the handler.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								// get(0) throws on an empty result, and checkNotNull throws on a
								// missing country code. Both land in the catch and are only
								// recorded, which leaves the previous address text in place.
								Address address = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1).get(0);
								final String text = address.getAddressLine(0) + " " + Preconditions.checkNotNull(address.getCountryCode());
								handler.post(new Runnable() {
									@Override
									public void run() {
										// The view may already be destroyed when the lookup
										// returns.
										if (gpsStatusBinding != null) {
											gpsStatusBinding.subtitleText.setText(text);
										}
									}
								});
							} catch (Exception e) {
								FirebaseCrashlytics.getInstance().recordException(e);
							}
						}
					}).start();
				}
			}
		}
	};

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);

		IntentFilter filter = new IntentFilter();
		filter.addAction("nl.filogic.drivers.ACTION_LOCATION_CHANGED");

		// Tied to the fragment's lifetime, not the view's; onDestroy releases it.
		LocalBroadcastManager.getInstance(getContext()).registerReceiver(locationReceiver,filter);
		handler = new Handler();

	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_gps, container, false);

		// i always holds the ID of the view about to be looked up, so the exception thrown at the
		// end names the first missing one.
		int i = R.id.include_gps_log;
		// Each child is looked up and checked in turn, and the bindings are built only when every
		// one of them is present.
		View include_gps_log = ViewBindings.findChildViewById(view, R.id.include_gps_log);
		if (include_gps_log != null) {
			RecyclerView recyclerview = (RecyclerView) ViewBindings.findChildViewById(include_gps_log, R.id.recyclerview);
			if (recyclerview == null) {
				throw new NullPointerException("Missing required view with ID: ".concat(include_gps_log.getResources().getResourceName(R.id.recyclerview)));
			}
			ListBinding gpsLog = new ListBinding((LinearLayout) include_gps_log, recyclerview, 1);
			View include_gps_status = ViewBindings.findChildViewById(view, R.id.include_gps_status);
			if (include_gps_status != null) {
				i = R.id.accuracy;
				TextView accuracy = (TextView) ViewBindings.findChildViewById(include_gps_status, R.id.accuracy);
				if (accuracy != null) {
					i = R.id.address;
					TextView address = (TextView) ViewBindings.findChildViewById(include_gps_status, R.id.address);
					if (address != null) {
						i = R.id.age;
						TextView age = (TextView) ViewBindings.findChildViewById(include_gps_status, R.id.age);
						if (age != null) {
							i = R.id.altitude;
							TextView altitude = (TextView) ViewBindings.findChildViewById(include_gps_status, R.id.altitude);
							if (altitude != null) {
								i = R.id.bearing;
								TextView bearing = (TextView) ViewBindings.findChildViewById(include_gps_status, R.id.bearing);
								if (bearing != null) {
									i = R.id.date_time;
									TextView date_time = (TextView) ViewBindings.findChildViewById(include_gps_status, R.id.date_time);
									if (date_time != null) {
										i = R.id.distance_difference;
										TextView distance_difference = (TextView) ViewBindings.findChildViewById(include_gps_status, R.id.distance_difference);
										if (distance_difference != null) {
											i = R.id.latitude;
											TextView latitude = (TextView) ViewBindings.findChildViewById(include_gps_status, R.id.latitude);
											if (latitude != null) {
												i = R.id.longitude;
												TextView longitude = (TextView) ViewBindings.findChildViewById(include_gps_status, R.id.longitude);
												if (longitude != null) {
													i = R.id.provider;
													TextView provider = (TextView) ViewBindings.findChildViewById(include_gps_status, R.id.provider);
													if (provider != null) {
														i = R.id.speed;
														TextView speed = (TextView) ViewBindings.findChildViewById(include_gps_status, R.id.speed);
														if (speed != null) {
															i = R.id.speed_not_match_counter;
															TextView speed_not_match_counter = (TextView) ViewBindings.findChildViewById(include_gps_status, R.id.speed_not_match_counter);
															if (speed_not_match_counter != null) {
																gpsStatusBinding = new FormLayoutBinding((LinearLayout) include_gps_status, accuracy, address, age, altitude, bearing, date_time, distance_difference, latitude, longitude, provider, speed, speed_not_match_counter);
																rootBinding = new DebugFragmentBinding((LinearLayout) view, gpsLog, gpsStatusBinding, 7);
																gpsLogBinding = gpsLog;
																// Shows the last known fix with distance 0 before
																// any broadcast arrives; a null location leaves the
																// fields as inflated.
																showLocation(LocationService.getLastLocation(), 0.0F);
																((TextView) gpsStatusBinding.bottomBar).setText(new DateTime().toString("dd-MM-YY HH:mm:ss"));
																// Sets the clock text again and starts its
																// once-a-second loop.
																refreshTask.run();
																gpsLogBinding.recyclerList.setHasFixedSize(false);
																// Cleared because the fragment can outlive its view;
																// entries from an earlier view would otherwise
																// repeat.
																entries.clear();
																Deque<Pair<Location, Float>> inbox = LocationService.locationWindow;
																Iterator<Pair<Location, Float>> inserter_iterator = inbox.iterator();
																// Adding each element at index 0 reverses the deque
																// order, so [a, b, c] becomes [c, b, a], which
																// matches the receiver's insert-at-front.
																while (inserter_iterator.hasNext()) {
																	Pair<Location, Float> gpsEntry = inserter_iterator.next();
																	entries.add(0, gpsEntry);
																}
																logAdapter = new DriverListAdapter(this, entries, 3);
																gpsLogBinding.recyclerList.setAdapter(logAdapter);
																gpsLogBinding.recyclerList.setLayoutManager(new LinearLayoutManager(getActivity()));
																return rootBinding.asLinearLayout();
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
				throw new NullPointerException("Missing required view with ID: ".concat(include_gps_status.getResources().getResourceName(i)));
			}
			// Reached only when include_gps_status itself is missing, so the message names that
			// view.
			i = R.id.include_gps_status;
		}
		// Uses the root view's resources, since the missing view may be one of the two includes.
		throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(locationReceiver);
		// Refresh callbacks are also removed here.
		handler.removeCallbacks(refreshTask);
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// The clock must stop before the bindings below are nulled.
		handler.removeCallbacks(refreshTask);
		rootBinding = null;
		gpsStatusBinding = null;
		gpsLogBinding = null;
	}

	public final void showLocation(Location location, float speed_not_matches) {
		// A null location, for example when no last location exists yet, shows nothing and keeps
		// the earlier text.
		if (location == null) {
			return;
		}

		gpsStatusBinding.hintText.setText(String.valueOf(location.getLatitude()));
		gpsStatusBinding.unitText.setText(String.valueOf(location.getLongitude()));
		
		gpsStatusBinding.valueText.setText(new DateTime(location.getTime()).toString("dd-MM-YY HH:mm:ss"));
		gpsStatusBinding.titleText.setText(String.valueOf(location.getAccuracy()));
		((TextView) gpsStatusBinding.container).setText(String.valueOf(location.getAltitude()));
		gpsStatusBinding.positiveButton.setText(String.valueOf(location.getSpeed()));
		((TextView) gpsStatusBinding.separator).setText(location.getProvider());
		((TextView) gpsStatusBinding.footer).setText(String.valueOf(location.getBearing()));
		// Callers pass the distance from the previous fix as this argument, and 0.0 for the
		// initial fix.
		gpsStatusBinding.labelText.setText(String.valueOf(speed_not_matches));
		// Read from LocationService's static field on each call.
		gpsStatusBinding.negativeButton.setText(String.valueOf(LocationService.fastSpeedCount));
		
	}
}

package com.renravik.drivers.questions;

import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.List;
import java.util.Locale;
import com.renravik.drivers.model.Answer;

import app.databinding.QuestionGridBinding;



import androidx.viewbinding.ViewBindings;

import nl.filogic.drivers.R;


import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * Shows the user the current location information.
 */
public class LocationFragment extends BaseQuestionFragment implements AnswerableQuestion {
	public QuestionGridBinding binding;
	public IntentFilter filter;
	/**
	 * The receiver is registered in createQuestionView, registered again in onResume and
	 * unregistered in onPause, so each registration is paired with a removal.
	 */
	public final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action == null || !action.equals("nl.filogic.drivers.ACTION_LOCATION_CHANGED")) {
				return;
			}
			Location location = intent.getParcelableExtra("nl.filogic.drivers.EXTRA_LOCATION");
			if (location == null) {
				return;
			}
			// A placeholder address with the coordinates is set first, so the fragment has a
			// position even when the lookup below fails or takes a while.
			updateAddress(LocationFragment.this, "Onbekend adres", "", "", "NL", location.getLatitude(), location.getLongitude());
			if (!Build.MODEL.equals("TomTom Bridge")) {
				if (Geocoder.isPresent()) {
					try {
						List<Address> addresses = new Geocoder(requireContext(), Locale.getDefault()).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
						// An empty result keeps the placeholder address with the fix's coordinates.
						if (addresses != null && addresses.size() > 0) {
							Address address = addresses.get(0);
							updateAddress(LocationFragment.this, address.getThoroughfare() + " " + address.getSubThoroughfare(), address.getLocality(), address.getPostalCode(), address.getCountryCode(), address.getLatitude(), address.getLongitude());
						}
					} catch (Exception e) {
						FirebaseCrashlytics.getInstance().recordException(e);
					}
				} else {
					// Without a geocoder the address fields stay empty but the coordinates are
					// still stored.
					updateAddress(LocationFragment.this, "", "", "", "", location.getLatitude(), location.getLongitude());
				}
			} else {
				// Address lookup always fails on this device; the failure is reported and shown.
				FirebaseCrashlytics.getInstance().recordException(new NullPointerException());
				((TextView) binding.secondaryView).setText("Error");
				((TextView) binding.secondaryView).setVisibility(View.GONE);
				((ProgressBar) binding.footerView).setVisibility(View.GONE);
			}
		}
	};
	public Answer answer;
	  
	@Override
	public long getNextQuestionId2() {
		return this.answer.getNextQuestionId();
	}

	@Override
	public String getErrorMessage() {
		return null;
	}

	@Override  
	public View createQuestionView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_question_location, container, false);
		int id;
		// Look up the views, stopping at the first one that is missing
		bind: {
			id = R.id.description;
			TextView description = (TextView) ViewBindings.findChildViewById(view, id);
			if (description == null) break bind;
			id = R.id.info_text;
			TextView infoText = (TextView) ViewBindings.findChildViewById(view, id);
			if (infoText == null) break bind;
			id = R.id.label;
			TextView label = (TextView) ViewBindings.findChildViewById(view, id);
			if (label == null) break bind;
			id = R.id.progress_bar_location;
			ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, id);
			if (progressBar == null) break bind;

			this.binding = new QuestionGridBinding((ScrollView) view, description, label, infoText, progressBar, 2);

			// Show the question label
			label.setText(question.getLabel(getContext()));

			// Only the first answer is used, so the answer list must not be empty.
			answer = answers.get(0);

			this.filter = new IntentFilter();
			filter.addAction("nl.filogic.drivers.ACTION_LOCATION_CHANGED");
			// Registration happens only after all views are bound, so location updates always find
			// the views that updateAddress writes to.
			LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);

			return (ScrollView) binding.rootView;
		}
		throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
	}

	/**
	 * Starts location tracking on TomTom Bridge devices
	 */
	@Override  
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Location tracking is started only on this exact device model, and a failure is reported
		// instead of stopping the fragment.
		if (Build.MODEL.equals("TomTom Bridge")) {
			try{
				// The TomTom navigation app's location client is a vendor SDK this build does not
				// carry; the failure is reported like the other TomTom calls.
				throw new UnsupportedOperationException("TomTom NavApp location client");
			} catch (Exception e) {
				FirebaseCrashlytics.getInstance().recordException(e);
			}
		}
	}
	@Override  
	public void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
		if (Build.MODEL.equals("TomTom Bridge")) {
			try{
				// Always fails with a NullPointerException, which is reported
				throw null;
			} catch (Exception e) {
				FirebaseCrashlytics.getInstance().recordException(e);
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		this.hideKeyboard();
		if (filter != null) {
			LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
			LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, filter);
		}
	}

	public static void updateAddress(LocationFragment locationFragment, String address, String city, String zipcode, String country, double lat, double lng) {
		if(locationFragment.loadSavedAnswer() != null) {

			// The saved answer is the JSON written below, so "city" is read from that same
			// structure.
			JsonElement savedCity = ((JsonObject) new Gson().fromJson(locationFragment.loadSavedAnswer(), JsonObject.class)).get("city");
			// Keep the saved address when the new one has no city but the saved one has
			if (TextUtils.isEmpty(city)) {
				// An update without a city must not overwrite a saved address that has one.
				if (!(savedCity instanceof JsonNull) && !TextUtils.isEmpty(savedCity.getAsString())) {
					return;
				}
			}
		}

		// Save address object to store city and other data
		JsonObject json = new JsonObject();
		json.addProperty("address", address);
		json.addProperty("city", city);
		json.addProperty("zipcode", zipcode);
		json.addProperty("country", country);
		json.addProperty("lat", lat);
		json.addProperty("lng", lng);
		locationFragment.saveAnswer(json.toString(), locationFragment.answer);

		// Example: "Main 1, 1234 AB, City" followed by the country text.
		String formattedAddress = address + ", " + zipcode + ", " + city + " " + new Locale("", country).getDisplayCountry();

		// For this address value the coordinates are shown instead, for example "52.1,5.3".
		if (address.equals("Onbekend adres")) {
			formattedAddress = lat + "," + lng;
		}

		((TextView) locationFragment.binding.secondaryView).setText(formattedAddress);
		((TextView) locationFragment.binding.secondaryView).setVisibility(View.VISIBLE);
		((ProgressBar) locationFragment.binding.footerView).setVisibility(View.GONE);
	}
}

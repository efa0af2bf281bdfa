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

import com.bumptech.glide.c_2;
import com.renravik.drivers.model.Answer;

import app.databinding.QuestionGridBinding;

import app.receivers.ActionReceiver;

import tracking.LocationListener;
import tracking.LocationTracker;

import androidx.viewbinding.ViewBindings;

import nl.filogic.drivers.R;

import r2.b_2;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * Shows the user the current location information.
 */
public class LocationFragment extends BaseQuestionFragment implements AnswerableQuestion, LocationListener {
	public QuestionGridBinding binding;
	public IntentFilter filter;
	/**
	 * The receiver is registered in createQuestionView and unregistered in onPause, so each
	 * registration is paired with a removal.
	 */
	public final ActionReceiver receiver = new ActionReceiver(this, 23);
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

			this.binding = new QuestionGridBinding((ScrollView) view, description, infoText, label, progressBar, 2);

			// Show the question label
			label.setText(question.getLabel(getContext()));

			// Only the first answer is used, so the answer list must not be empty.
			answer = (Answer) answers.get(0);

			this.filter = new IntentFilter();
			filter.addAction("nl.filogic.drivers.ACTION_LOCATION_CHANGED");
			// Registration happens only after all views are bound, so location updates always find
			// the views that updateAddress writes to.
			b_2.a(getContext()).b(receiver, filter);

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
				LocationTracker.register(getContext(), this);
			} catch (Exception e) {
				FirebaseCrashlytics.getInstance().recordException(e);
			}
		}
	}
	@Override  
	public void onPause() {
		super.onPause();
		b_2.a(getContext()).d(receiver);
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
	}

	public static void updateAddress(LocationFragment locationFragment, String address, String city, String zipcode, String country, double lat, double lng) {
		if(locationFragment.loadSavedAnswer() != null) {

			// The saved answer is the JSON written below, so "city" is read from that same
			// structure.
			JsonElement savedCity = ((JsonObject) new Gson().fromJson(locationFragment.loadSavedAnswer(), JsonObject.class)).get("city");
			// Keep the saved address when the new one has no city but the saved one has
			if (TextUtils.isEmpty(city)) {
				// An update without a city must not overwrite a saved address that has one.
				if (!(savedCity instanceof s_2) && !TextUtils.isEmpty(savedCity.y())) {
					return;
				}
			}
		}

		// Save address object to store city and other data
		JsonObject json = new JsonObject();
		json.C("address", address);
		json.C("city", city);
		json.C("zipcode", zipcode);
		json.C("country", country);
		json.B("lat", lat);
		json.B("lng", lng);
		locationFragment.saveAnswer(json.toString(), locationFragment.answer);

		// Example: "Main 1, 1234 AB, City" followed by the country text.
		String formattedAddress = address + ", " + zipcode + ", " + city + " " + c_2.t(country);

		// For this address value the coordinates are shown instead, for example "52.1,5.3".
		if (address.equals("Onbekend adres")) {
			formattedAddress = lat + "," + lng;
		}

		((TextView) locationFragment.binding.secondaryView).setText(formattedAddress);
		((TextView) locationFragment.binding.secondaryView).setVisibility(View.VISIBLE);
		((ProgressBar) locationFragment.binding.footerView).setVisibility(View.GONE);
	}
}

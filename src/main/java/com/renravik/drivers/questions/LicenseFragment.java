/*
 * Asks for a vehicle licence plate through a country spinner and one input per country (nl, de,
 * be), of which only one is visible and held in licenseInput at a time. createQuestionView must
 * run first: it builds the binding, reads options from the first answer, fills the spinner and
 * restores any saved plate and country. Choosing a country goes through updateCountryVisibility,
 * which swaps the visible wrapper and the active input. getErrorMessage checks whichever input is
 * active, and getNextQuestionId2 stores its text plus the spinner's country under the question key
 * with a "_country" suffix.
 */
package com.renravik.drivers.questions;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renravik.drivers.model.Answer;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.PreferencesUtil;

import app.overlay.TextSpinnerAdapter;

import app.databinding.MultiLayoutBinding;

import androidx.viewbinding.ViewBindings;

import ui.input.ContainerNumberFormatter;

import android.widget.AdapterView;

import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import nl.filogic.drivers.R;

import android.text.TextUtils;

import com.google.gson.JsonElement;

public class LicenseFragment extends BaseQuestionFragment implements AnswerableQuestion {
	/**
	 * The input that currently answers the question; updateCountryVisibility reassigns it and
	 * validation, saving and restoring all read it, so it must be set before any of them runs.
	 */
	public EditText licenseInput;
	/**
	 * Stays false unless the first answer's options contain fillWithTruckLicense; when true,
	 * restoreInput fills an empty saved answer with the stored truck licence.
	 */
	public boolean fillWithTruckLicense;
	/**
	 * First entry of answers, set in createQuestionView; its next question id is what
	 * getNextQuestionId2 returns.
	 */
	public Answer answer;
	public MultiLayoutBinding binding;
	
	@Override
	public long getNextQuestionId2() {
		// Save the answer and proceed to the next question
		String input = licenseInput.getText().toString();
		// Only the active input's text is saved; the hidden inputs of the other countries are not
		// stored.
		this.saveAnswer(input, answer);
		
		String s = (String) (((Spinner) binding.previewView).getSelectedItem());
		// The country is stored separately under the question key plus "_country" so
		// createQuestionView can reselect it and pick the matching input when the question is
		// shown again.
		AppSettings.answerDao.insertCheckout(foreignId, flag, question.getKey() + "_country", s);
		
		return this.answer.getNextQuestionId();
	}

	@Override
	public String getErrorMessage() {
		// Validate and return an error message if necessary
		String input = licenseInput.getText().toString();
		// Validation depends on which input is active: Dutch text goes through
		// ContainerNumberFormatter, where any non-negative group index counts as valid.
		if(licenseInput.getId() == R.id.dutch_license_input) {
			if(ContainerNumberFormatter.matchGroup(input) >= 0) {
				return null;
			}
			return getString(R.string.question_deny_reason_invalid_license);
		} else if(licenseInput.getId() == R.id.german_license_input) {
			// matches() requires the whole text to fit: one to three letters (umlauts allowed), up
			// to two more letters, one to four digits and an optional H, with no spaces or
			// hyphens; for example BAB123H passes while B-AB 123 fails.
			Pattern pattern = Pattern.compile("^[A-ZÄÖÜ]{1,3}[A-Z]{0,2}[0-9]{1,4}[H]{0,1}");
		    Matcher matcher = pattern.matcher(input);
		    return matcher.matches() ? null : getString(R.string.question_deny_reason_invalid_license);
		}
		// Any other active input, the Belgian one included, is accepted without checks.
		return null;
	}

	@Override
	public View createQuestionView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Build the UI and return the view
		View rootView = inflater.inflate(R.layout.fragment_question_license, container, false);
		// Each lookup sets id before searching, so when a view is missing the exception after the
		// block names exactly that view.
		int id;
		// Look up the views, stopping at the first one that is missing
		bind: {
			id = R.id.belgium_license_input;
			EditText belgiumInput = (EditText) ViewBindings.findChildViewById(rootView, id);
			if (belgiumInput == null) break bind;
			id = R.id.belgium_license_wrapper;
			LinearLayout belgiumWrapper = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (belgiumWrapper == null) break bind;
			id = R.id.country_spinner;
			Spinner countrySpinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
			if (countrySpinner == null) break bind;
			id = R.id.description;
			TextView description = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (description == null) break bind;
			id = R.id.dutch_license_input;
			EditText dutchInput = (EditText) ViewBindings.findChildViewById(rootView, id);
			if (dutchInput == null) break bind;
			id = R.id.dutch_license_wrapper;
			LinearLayout dutchWrapper = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (dutchWrapper == null) break bind;
			id = R.id.german_license_input;
			EditText germanInput = (EditText) ViewBindings.findChildViewById(rootView, id);
			if (germanInput == null) break bind;
			id = R.id.german_license_wrapper;
			LinearLayout germanWrapper = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
			if (germanWrapper == null) break bind;
			id = R.id.label;
			TextView label = (TextView) ViewBindings.findChildViewById(rootView, id);
			if (label == null) break bind;

			binding = new MultiLayoutBinding((ScrollView) rootView, belgiumInput, belgiumWrapper, countrySpinner, description,
					dutchInput, dutchWrapper, germanInput, germanWrapper, label);
			label.setText(question.getLabel(getContext()));

			// Check if the answer option "fillWithTruckLicense" was set
			answer = (Answer) answers.get(0);
			// Options may be absent; fillWithTruckLicense then keeps its default of false.
			if(answer.getOptions() != null) {
				JsonElement not_needed = answer.getOptions().get("defaultValue");
				if(not_needed != null) {
					not_needed.getAsString();
				}

				JsonElement fill_with_truck_license = answer.getOptions().get("fillWithTruckLicense");
				if(fill_with_truck_license != null) {
					fillWithTruckLicense = fill_with_truck_license.getAsBoolean();
				}
			}

			// Each country input gets its own plate font and caps-only filters; the input chosen
			// for nl is limited to 8 characters, the other two to 9.
			Typeface font = Typeface.createFromAsset(getContext().getAssets(), "fonts/Kenteken.ttf");
			((EditText)binding.listView).setTypeface(font);
			((EditText)binding.listView).addTextChangedListener(new LicenseTextWatcher(((EditText)binding.listView), 6));
			((EditText)binding.listView).setFilters(new InputFilter[]{ new InputFilter.AllCaps(), new InputFilter.LengthFilter(8) });
			
			((EditText)binding.buttonView).setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/FE-FONT.ttf"));
			((EditText)binding.buttonView).setFilters(new InputFilter[] { new InputFilter.LengthFilter(9), new InputFilter.AllCaps() });
			
			((EditText)binding.inputView).setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/DIN-1451-Mittelschrift-Regular.ttf"));
			((EditText)binding.inputView).setFilters(new InputFilter[] { new InputFilter.AllCaps(), new InputFilter.LengthFilter(9) });
					
			// Create arrayadapter
			String[] list = this.getResources().getStringArray(R.array.license_plate_countries);
			Context context = getContext();
			final TextSpinnerAdapter adapter = new TextSpinnerAdapter(context, R.layout.spinner_large, Arrays.asList(list));
			// The adapter's context, inflater and spinner fields are filled in after construction
			// and before the adapter is attached to the spinner.
			adapter.context = context;
			adapter.inflater = LayoutInflater.from(context);
			adapter.spinner = (Spinner) binding.previewView;
			((Spinner)binding.previewView).setAdapter(adapter);
			((Spinner)binding.previewView).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				// The chosen country shows its own licence plate input.
				@Override
				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					updateCountryVisibility(list[position]);
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {
				}
			});
			
			// With a saved answer the stored country is reselected and its input restored; without
			// one the Dutch input becomes active and nothing is prefilled.
			if(this.loadSavedAnswer() != null) {
				String selectedCountry = AppSettings.answerDao.getValueFor(foreignId, flag, question.getKey()+"_country");
				
				// Fall back to the first country when none was saved
				if(TextUtils.isEmpty(selectedCountry)) {
					licenseInput = (EditText) binding.listView;
					selectedCountry = list[0];
				}
				
				// Matching ignores case; if several entries match, the last one stays selected,
				// and if none match the spinner keeps its current position.
				for(int i = 0; i < list.length; i++) {
				    if(list[i].equalsIgnoreCase(selectedCountry)) {
				    	((Spinner)binding.previewView).setSelection(i);
				    }
				}
							
				// Sets licenseInput for nl, de or be before restoreInput reads it; any other
				// country leaves licenseInput as it was.
				this.updateCountryVisibility(selectedCountry);
				this.restoreInput(licenseInput);
			} else {
				this.licenseInput = (EditText) binding.listView;
			}
			
			return (ScrollView) binding.scrollView;
		}
		// Reached only when a break left the block early; id still holds the resource of the
		// missing view.
		throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
	}
	
	/**
	 * Shows the wrapper for the given code and hides the other two, comparing case-insensitively;
	 * a code other than nl, de or be hides all three.
	 */
	public void updateCountryVisibility(String country) {
		((LinearLayout)binding.actionView).setVisibility(country.equalsIgnoreCase("nl") ? View.VISIBLE : View.GONE);
		((LinearLayout)binding.surfaceView).setVisibility(country.equalsIgnoreCase("de") ? View.VISIBLE : View.GONE);
		((LinearLayout)binding.rootView).setVisibility(country.equalsIgnoreCase("be") ? View.VISIBLE : View.GONE);

        // Only the three known codes switch the active input.
        if(country.equalsIgnoreCase("nl")) {
            licenseInput  = (EditText) binding.listView;
        } else if(country.equalsIgnoreCase("de")) {
            licenseInput  = (EditText) binding.buttonView;
        } else if(country.equalsIgnoreCase("be")) {
            licenseInput  = (EditText) binding.inputView;
        }
	}
	
	public void restoreInput(EditText input) {
		// Restore old answer when exists
		String value = AppSettings.answerDao.getValueFor(foreignId, flag, question.getKey());
		// A saved empty string and a missing value are handled differently: empty may be prefilled
		// with the truck licence, while null leaves the field untouched.
		if(value != null && value.equals("")){
			// Empty saved answer: prefill with the truck license when enabled
			if(fillWithTruckLicense) {
				input.setText(PreferencesUtil.getString2(getContext(), "pref_license_truck"));
			}
		} else if(value != null){
			// Only the Dutch input shows the stored value reformatted by ContainerNumberFormatter;
			// the others show it exactly as saved.
			if(licenseInput.getId() == R.id.dutch_license_input) {
				input.setText(ContainerNumberFormatter.format(value));
			} else {
				input.setText(value);
			}
		}
		// Runs in every case, putting the cursor after the last character before the field is
		// focused.
		input.setSelection(input.length());
		this.focusView(input);
	}
	
}

/*
 * Quantities question: a table with one numeric input per answer option, whose counts are gathered
 * into a JSON list of QuantityAnswer and saved against the first answer. createQuestionView
 * inflates the layout, checks the required views, and then either rebuilds rows from the saved
 * JSON or builds them from the question's answers through populateRows. Each row comes from
 * addQuantityRow, which also records its input in countInputs and hooks a FocusNextKeyListener.
 * getNextQuestionId2 and getErrorMessage both start at table child 1, so the first child is never
 * read as a row. Commas count as decimal points, empty inputs count as 0, and validation only
 * needs the sum of all counts to be non-zero.
 */
package com.renravik.drivers.questions;

import androidx.viewbinding.ViewBindings;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.renravik.drivers.model.Answer;
import com.renravik.drivers.model.QuantityAnswer;

import app.databinding.ViewBindingWrapper;
import ui.input.DecimalTextWatcher;
import ui.input.MinMaxFilter;
import ui.input.NumberInputFilter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import nl.filogic.drivers.R;

/**
 * Fragment to show a Quantities question (Options value quantities)
 */
public class QuantitiesQuestionFragment extends BaseQuestionFragment implements AnswerableQuestion {
    /**
     * Index of the answer that receives the saved JSON and supplies the next question id.
     */
    public static final int ZERO_INDEX = 0;
    public ViewBindingWrapper binding;

    /**
     * Count inputs in the order addQuantityRow created them.
     */
    public final ArrayList<EditText> countInputs = new ArrayList<EditText>();

    /**
     * Builds one row per answer: the label shows the answer's label, and the tag carries its value
     * back to getNextQuestionId2.
     */
    public final void populateRows() {
        for (Answer data : question.getAnswers()) {
            View rowView = addQuantityRow();
            TextView labelView = (TextView) rowView.findViewById(R.id.txt_quantity_type);
            EditText valueView = (EditText) rowView.findViewById(R.id.etxt_quantity_count);
            // The watcher defaults to 1 decimal, while applyFilters adds a decimal filter only
            // when the option exists.
            int decimals = 1;
            if (data.getOptions() != null && data.getOptions().has("decimals")) {
                decimals = data.getOptions().get("decimals").getAsInt();
            }
            valueView.addTextChangedListener(new DecimalTextWatcher(valueView, decimals));

            labelView.setText(data.getLabel());
            labelView.setTag(data.getValue());

            // Apply filters to restrict the input (if any)
            applyFilters(data, valueView);

            ((TableLayout) binding.fourthView).addView(rowView);
        }

    }

    @Override
    public final void onResume() {
        super.onResume();
        hideKeyboard();
    }

    @Override
    public final long getNextQuestionId2() {
        ArrayList<QuantityAnswer> items = new ArrayList<>();
        int rows = ((TableLayout) binding.fourthView).getChildCount();
        // Starts at 1, the same offset getErrorMessage uses.
        for (int i = 1; i < rows; i++) {
            View row = ((TableLayout) binding.fourthView).getChildAt(i);
            TextView typeField = (TextView) row.findViewById(R.id.txt_quantity_type);
            EditText countField = (EditText) row.findViewById(R.id.etxt_quantity_count);

            String type = typeField.getText().toString();
            String value = (String) typeField.getTag();
            String count = countField.getText().toString();

            // Example: "" becomes 0 and "2,5" becomes 2.5; text that still fails to parse is
            // reported and counted as 0.
            if (count.equals("")) {
                count = "0";
            }

            if (count.contains(",")) {
                count = count.replace(",", ".");
            }

            double quantity;
            try {
                quantity = Double.parseDouble(count);
            } catch (Exception e) {
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                Log.e("Double", "Error parsing double");
                quantity = 0;
            }

            QuantityAnswer dataItem = new QuantityAnswer();
            dataItem.setLabel(type);
            dataItem.setValue(value);
            dataItem.setQuantity(quantity);

            items.add(dataItem);
        }

        com.google.gson.Gson parser = new com.google.gson.Gson();
        // createQuestionView reads this JSON back with a TypeToken for List<QuantityAnswer>.
        String answer = parser.toJson(items);
        Answer firstAnswer = answers.get(ZERO_INDEX);
        saveAnswer(answer, firstAnswer);

        return firstAnswer.getNextQuestionId();
    }

    @Override
    public final String getErrorMessage() {
        // Sums every row, so any row with a non-zero count is enough to pass.
        double quantity = 0.0;
        double quant;
        int rows = ((TableLayout) binding.fourthView).getChildCount();
        for (int i = 1; i < rows; i++) {
            View tableRow = ((TableLayout) binding.fourthView).getChildAt(i);
            EditText quantityField = (EditText) tableRow.findViewById(R.id.etxt_quantity_count);
            String countTotal = quantityField.getText().toString();

            // Initial count when field is empty
            if (countTotal.equals("")) {
                countTotal = "0";
            }

            if (countTotal.contains(",")) {
                countTotal = countTotal.replace(",", ".");
            }

            try {
                quant = Double.parseDouble(countTotal);
            } catch (Exception e) {
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                Log.e("Double", "Error parsing double");
                quant = 0;
            }

            quantity += quant;
        }

        // Check if we enter quantity
        if (quantity == 0) {
            return getString(R.string.question_deny_reason_required);
        }
        return null;
    }

    @Override
    public final View createQuestionView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, so the returned scroll view becomes the
        // question view.
        View v = inflater.inflate(R.layout.fragment_question_quantities, container, false);
        int missingId = R.id.description;
        // Each required view is looked up in turn; missingId holds the first absent one for the
        // exception message.
        TextView descriptionView = (TextView) ViewBindings.findChildViewById(v, R.id.description);
        if (descriptionView != null) {
            missingId = R.id.label;
            TextView labelTextView = (TextView) ViewBindings.findChildViewById(v, R.id.label);
            if (labelTextView != null) {
                missingId = R.id.table_quantities;
                TableLayout table = (TableLayout) ViewBindings.findChildViewById(v, R.id.table_quantities);
                if (table != null) {
                    binding = new ViewBindingWrapper((ScrollView) v, descriptionView, labelTextView, table, 5);

                    // Set label
                    labelTextView.setText(question.getLabel(getContext()));
                    // A saved answer rebuilds the rows in saved order, with saved labels and
                    // counts.
                    String value = loadSavedAnswer();
                    if (value != null) {
                        try {
                            com.google.gson.Gson parser = new com.google.gson.Gson();
                            Type type = new com.google.gson.reflect.TypeToken<List<QuantityAnswer>>() {}.getType();
                            List<QuantityAnswer> data = parser.fromJson(value, type);
                            for (QuantityAnswer dataItem : data) {
                                String label = dataItem.getLabel();
                                double count = dataItem.getQuantity();

                                View rowView = addQuantityRow();
                                TextView labelView = (TextView) rowView.findViewById(R.id.txt_quantity_type);
                                EditText valueView = (EditText) rowView.findViewById(R.id.etxt_quantity_count);

                                labelView.setTag(dataItem.getValue());
                                labelView.setText(label);

                                // Apply filters
                                Answer filterAnswer = null;
                                for (Answer candidate : answers) {
                                    // Filters come from the answer whose value matches the saved
                                    // item; a saved value with no matching answer gets no filters.
                                    if (candidate.getValue().equals(dataItem.getValue())) {
                                        filterAnswer = candidate;
                                        break;
                                    }
                                }
                                if (filterAnswer != null) {
                                    applyFilters(filterAnswer, valueView);
                                }

                                // Set value
                                if (count > 0) {
                                    // Remove floating points
                                    if (count % 1 == 0) {
                                        valueView.setText(String.valueOf((int) count));
                                    } else {
                                        valueView.setText(String.valueOf(count));
                                    }
                                }

                                ((TableLayout) binding.fourthView).addView(rowView);
                            }

                        } catch (Exception e) {
                            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                            populateRows();
                        }

                    } else {
                        populateRows();
                    }

                    return binding.getScrollView();
                }
            }
        }
        // Reached only when a required view is missing; the message names its resource.
        String resourceName = v.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Replaces the input's filters from the answer's options: min/max only when both bounds are
     * set, and a decimal filter only when "decimals" is set. Null options leave the current
     * filters in place.
     */
    public final void applyFilters(Answer dataItem, EditText valueView) {
        if (dataItem.getOptions() == null) {
            return;
        }
        String minValue = null;
        String maxValue = null;
        Integer decimals = null;

        com.google.gson.JsonElement minOption = dataItem.getOptions().get("minValue");
        if (minOption != null) {
            minValue = minOption.getAsString();
        }
        com.google.gson.JsonElement maxOption = dataItem.getOptions().get("maxValue");
        if (maxOption != null) {
            maxValue = maxOption.getAsString();
        }
        com.google.gson.JsonElement decimalOption = dataItem.getOptions().get("decimals");
        if (decimalOption != null) {
            decimals = decimalOption.getAsInt();
        }

        ArrayList<InputFilter> filters = new ArrayList<>();

        // Add filter for min/max
        if (minValue != null && maxValue != null) {
            filters.add(new MinMaxFilter(minValue, maxValue));
        }

        // Add filter for decimals
        if (decimals != null) {
            filters.add(new NumberInputFilter(decimals));
        }

        // With options present but none of the keys set, an empty array is applied, removing any
        // earlier filters.
        valueView.setFilters(filters.toArray(new InputFilter[0]));
    }

    public final View addQuantityRow() {
        // Inflated without a parent; the caller adds the row to the table.
        View view = getLayoutInflater().inflate(R.layout.list_item_quantity, null);
        EditText countInput = (EditText) view.findViewById(R.id.etxt_quantity_count);
        countInputs.add(countInput);
        // The key listener gets this fragment and the input so focus can move on from this field.
        countInput.setOnKeyListener(new FocusNextKeyListener(this, countInput));
        return view;
    }
}

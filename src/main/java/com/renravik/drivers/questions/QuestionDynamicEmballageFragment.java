/*
 * Shows a question as a table of packaging rows, each with a label and delivered and received
 * amount fields, and saves them as JSON. createQuestionView maps each packaging value to its label
 * from the first answer's options. It restores the saved answer, or else the default value, or
 * else the configured visible items, into rows, and decides whether one or both amount columns
 * show. Rows can be added from a dialog of the remaining types, and removed with their delete
 * button unless they came from the visible items. getErrorMessage checks required fields, and
 * getNextQuestionId2 saves all rows as JSON into the first answer and returns its next question
 * id.
 */
package com.renravik.drivers.questions;

import kotlin.text.StringsKt;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import com.renravik.drivers.model.Answer;
import com.renravik.drivers.model.Packaging;
import com.renravik.drivers.util.AppSettings;
import com.google.gson.reflect.TypeToken;
import com.mikepenz.iconics.view.IconicsImageView;

import androidx.viewbinding.ViewBindings;
import app.databinding.StopDetailBinding;
import com.renravik.drivers.util.OptionsReader;
import ui.input.DecimalTextWatcher;
import androidx.appcompat.app.AlertDialog;

import java.util.Collections;
import java.util.LinkedList;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import nl.filogic.drivers.R;

import kotlin.jvm.internal.Intrinsics;

public class QuestionDynamicEmballageFragment extends BaseQuestionFragment implements AnswerableQuestion {
    /**
     * Index of the answer whose options configure the table and which receives the saved JSON.
     */
    public static final int FIRST_INDEX = 0;

    public StopDetailBinding binding;

    /**
     * Maps each packaging value to its display label, in the order of the emballageItems option;
     * filled in createQuestionView and used for label-to-value lookups and the add dialog.
     */
    public LinkedHashMap<String, String> labelsByValue;
    public TableLayout packagingTable;
    /**
     * When singleColumn is true, only one amount field per row is visible: delivered if
     * deliveredOnly is true, received otherwise. deliveredOnly stays true unless a restored answer
     * has a nonzero received amount.
     */
    public boolean singleColumn = true;
    public boolean deliveredOnly = true;

    @Override
    public final void onResume() {
        super.onResume();
        hideKeyboard();
    }

    @Override
    public final long getNextQuestionId2() {
        // Walks every table row in display order and turns it into a Packaging built from the row
        // label, received amount, delivered amount and value key, in that argument order.
        ArrayList<Packaging> packagings = new ArrayList<>();
        for (int i = 0; i < packagingTable.getChildCount(); i++) {

            View packagingRow = packagingTable.getChildAt(i);
            TextView packagingText = (TextView) packagingRow.findViewById(R.id.emb_title);
            EditText packagingDelivered = (EditText) packagingRow.findViewById(R.id.etxt_emb_delivered);
            EditText packagingReceived = (EditText) packagingRow.findViewById(R.id.etxt_emb_received);
            String packagingKey = packagingText.getText().toString();
            String deliveredStr = packagingDelivered.getText().toString();
            double deliveredValue = 0.0;
            // Blank or unparseable text counts as 0.0, e.g. delivered "3" and received "" give 3.0
            // and 0.0. Hidden fields are read too, so a hidden column is saved with whatever text
            // it holds, or 0.0 when empty.
            if ((deliveredStr != null && !StringsKt.isBlank(deliveredStr))) {
                try {
                    deliveredValue = Double.parseDouble(deliveredStr);
                } catch (NumberFormatException ignored) {
                }
            }
            String receivedStr = packagingReceived.getText().toString();
            double receivedValue = 0.0;
            if ((receivedStr != null && !StringsKt.isBlank(receivedStr))) {
                try {
                    receivedValue = Double.parseDouble(receivedStr);
                } catch (NumberFormatException ignored) {
                }
            }
            // The value key is looked up from the label; a label with no entry in labelsByValue is
            // stored as its own key, e.g. a row titled Crate with no match keeps Crate.
            String key = findValueForLabel(packagingKey);
            if ((key == null || StringsKt.isBlank(key))) {
                key = packagingKey;
            }
            Packaging packaging = new Packaging(packagingKey, receivedValue, deliveredValue, key);
            packagings.add(packaging);
        }
        // All rows are serialized together as one JSON array, so rows deleted from the table are
        // absent from it.
        String json = AppSettings.gson.toJson(packagings);
        Answer answer = answers.get(FIRST_INDEX);
        saveAnswer(json, answer);
        // The next question comes from the first answer alone; the table contents do not affect
        // routing.
        return answer.getNextQuestionId();
    }

    @Override
    public final String getErrorMessage() {
        String emptyField;
        // Returns the message for the first row with a missing required amount and focuses that
        // field; null means every row passed.
        for (int i = 0; i < packagingTable.getChildCount(); i++) {
            View packagingRow = packagingTable.getChildAt(i);
            TextView packagingText = (TextView) packagingRow.findViewById(R.id.emb_title);
            EditText packagingDelivered = (EditText) packagingRow.findViewById(R.id.etxt_emb_delivered);
            EditText packagingReceived = (EditText) packagingRow.findViewById(R.id.etxt_emb_received);
            String packagingKey = packagingText.getText().toString();
            String deliveredStr = packagingDelivered.getText().toString();
            String receivedStr = packagingReceived.getText().toString();
            // Delivered is checked unless that field is hidden in single-column mode.
            if ((deliveredStr == null || StringsKt.isBlank(deliveredStr)) && (!singleColumn || deliveredOnly)) {
                emptyField = getString(R.string.question_emballage_emballage_required);
                packagingDelivered.requestFocus();
                return String.format(emptyField, packagingKey);
            }
            // Received is required only in two-column mode.
            if ((receivedStr == null || StringsKt.isBlank(receivedStr)) && !singleColumn) {
                emptyField = getString(R.string.question_emballage_emballage_required);
                packagingReceived.requestFocus();
                return String.format(emptyField, packagingKey);
            }
        }
        return null;
    }

    @Override
    public final View createQuestionView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each required child is looked up in turn, with id tracking the one being checked, so the
        // exception at the end names the first missing view.
        View view = inflater.inflate(R.layout.fragment_question_dynamic_emballage, container, false);
        int id = R.id.btn_add_entry;
        IconicsImageView btnAdd = (IconicsImageView) ViewBindings.findChildViewById(view, R.id.btn_add_entry);
        if (btnAdd != null) {
            id = R.id.description;
            TextView description = (TextView) ViewBindings.findChildViewById(view, R.id.description);
            if (description != null) {
                id = R.id.header_amount_delivered;
                TextView headerAmountDelivered = (TextView) ViewBindings.findChildViewById(view, R.id.header_amount_delivered);
                if (headerAmountDelivered != null) {
                    id = R.id.header_amount_received;
                    TextView headerAmountReceived = (TextView) ViewBindings.findChildViewById(view, R.id.header_amount_received);
                    if (headerAmountReceived != null) {
                        id = R.id.label;
                        TextView label = (TextView) ViewBindings.findChildViewById(view, R.id.label);
                        if (label != null) {
                            LinearLayout linearRoot = (LinearLayout) view;
                            id = R.id.table_emballage;
                            TableLayout tableEmballage = (TableLayout) ViewBindings.findChildViewById(view, R.id.table_emballage);
                            if (tableEmballage != null) {
                                id = R.id.table_emballage_header;
                                TableLayout tableEmballageHeader = (TableLayout) ViewBindings.findChildViewById(view, R.id.table_emballage_header);
                                if (tableEmballageHeader != null) {
                                    this.binding = new StopDetailBinding(
                                            linearRoot, btnAdd, description, headerAmountDelivered,
                                            headerAmountReceived, label, linearRoot, tableEmballage, tableEmballageHeader);
                                    label.setText(question.getLabel(getContext()));
                                    JsonObject answerOptions = answers.get(FIRST_INDEX).getOptions();
                                    // emballageItems must be present as an array; visibleItems is
                                    // optional and defaults to empty.
                                    JsonArray items = answerOptions.get("emballageItems").getAsJsonArray();
                                    JsonArray visibleItems = answerOptions.has("visibleItems") ? answerOptions.getAsJsonArray("visibleItems") : new JsonArray();
                                    labelsByValue = new LinkedHashMap<>();
                                    for (JsonElement item : items) {
                                        JsonObject options = item.getAsJsonObject();
                                        labelsByValue.put(options.get("value").getAsString(), options.get("label").getAsString());
                                    }
                                    ArrayList<Packaging> visibleItemList = new ArrayList<>();
                                    for (JsonElement visibleItem : visibleItems) {
                                        JsonObject options = visibleItem.getAsJsonObject();
                                        // Visible items use the mapped label as both type and
                                        // reference; a value absent from emballageItems maps to
                                        // null.
                                        Packaging packaging = new Packaging(labelsByValue.get(options.get("value").getAsString()), null, null, labelsByValue.get(options.get("value").getAsString()));
                                        visibleItemList.add(packaging);
                                    }
                                    this.packagingTable = binding.linearRoot.findViewById(R.id.table_emballage);
                                    this.packagingTable.setTag(foreignId);
                                    IconicsImageView add = binding.linearRoot.findViewById(R.id.btn_add_entry);
                                    // The add button opens the dialog of packaging types not yet
                                    // in the table.
                                    add.setOnClickListener(v -> showAddPackagingDialog());
                                    // The saved answer comes first, then the defaultValue option;
                                    // only if both are missing do the visible items seed the
                                    // table. A blank saved value falls through to the default.
                                    String restorePackaging = AppSettings.answerDao.getValueFor(foreignId, flag, question.getKey());
                                    if ((restorePackaging == null || StringsKt.isBlank(restorePackaging))) {
                                        restorePackaging = OptionsReader.getValue("defaultValue", answerOptions);
                                    }
                                    List<Packaging> packagings;
                                    if (restorePackaging != null) {
                                        // Gson rebuilds the list through a TypeToken, so the
                                        // elements are Packaging objects rather than generic maps.
                                        packagings = (List<Packaging>) new Gson().fromJson(restorePackaging, new TypeToken<ArrayList<Packaging>>() {
                                        }.getType());
                                    } else {
                                        packagings = visibleItemList;
                                    }
                                    // singleColumn defaults to false, which shows both columns.
                                    singleColumn = OptionsReader.getBoolean(answerOptions, "singleColumn", false);
                                    if (singleColumn) {
                                        if (restorePackaging != null) {
                                            // With a restored list, deliveredOnly is true when
                                            // every entry's received amount is exactly 0.0, which
                                            // also holds for an empty list; e.g. received amounts
                                            // 0, 0, 2 switch the single column to received.
                                            // Without a restored list it keeps its initial true.
                                            deliveredOnly = packagings.stream().allMatch(packaging -> packaging.getReceived().doubleValue() == 0.0);
                                        }
                                        // The two views from the binding toggle so exactly one
                                        // shows, and that one carries the amount heading.
                                        binding.titleView.setVisibility(deliveredOnly ? View.GONE : View.VISIBLE);
                                        binding.actionButton.setVisibility(deliveredOnly ? View.VISIBLE : View.GONE);
                                        if (deliveredOnly) {
                                            binding.actionButton.setText(R.string.stop_detail_amount);
                                        } else {
                                            ((TextView) binding.titleView).setText(R.string.stop_detail_amount);
                                        }
                                    }
                                    for (Packaging restoredPackaging : packagings) {
                                        // Each restored entry becomes a row; addEntryRow only
                                        // builds it, so the row joins the table at the end of this
                                        // loop.
                                        View packagingRow = addEntryRow(packagingTable);
                                        TextView packagingText = packagingRow.findViewById(R.id.emb_title);
                                        packagingText.setTag(restoredPackaging.getReference());
                                        EditText packagingDelivered = packagingRow.findViewById(R.id.etxt_emb_delivered);
                                        EditText packagingReceived = packagingRow.findViewById(R.id.etxt_emb_received);
                                        View deleteButton = packagingRow.findViewById(R.id.btn_delete);
                                        // Rows matching a visible item get an invisible delete
                                        // button, so the button keeps its space in the layout but
                                        // cannot be clicked. Matching relies on Packaging.equals.
                                        if (visibleItemList.contains(restoredPackaging)) {
                                            deleteButton.setVisibility(View.INVISIBLE);
                                        } else {
                                            deleteButton.setVisibility(View.VISIBLE);
                                        }
                                        packagingText.setText(restoredPackaging.getType());
                                        if (restoredPackaging.getDelivered() != null) {
                                            // Whole amounts are shown without a fraction, e.g. 3.0
                                            // shows as 3 while 2.5 stays 2.5; the long value is
                                            // narrowed to int before printing.
                                            if (restoredPackaging.getDelivered() % 1 == 0) {
                                                packagingDelivered.setText(String.valueOf((int) restoredPackaging.getDelivered().longValue()));
                                            } else {
                                                packagingDelivered.setText(String.valueOf(restoredPackaging.getDelivered()));
                                            }
                                        }
                                        if (restoredPackaging.getReceived() != null) {
                                            if (restoredPackaging.getReceived() % 1 == 0) {
                                                packagingReceived.setText(String.valueOf((int) restoredPackaging.getReceived().longValue()));
                                            } else {
                                                packagingReceived.setText(String.valueOf(restoredPackaging.getReceived()));
                                            }
                                        }
                                        if (singleColumn) {
                                            if (deliveredOnly) {
                                                packagingReceived.setVisibility(View.GONE);
                                            } else {
                                                packagingDelivered.setVisibility(View.GONE);
                                            }
                                        }
                                        packagingTable.addView(packagingRow);
                                    }
                                    return binding.linearRoot;
                                }
                            }
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(id);
        // Reached only when a required view is missing from the inflated layout.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final View addEntryRow(TableLayout table) {
        // Inflated without a parent so the caller decides when to attach it; the row is not in the
        // table until addView.
        View packagingRow = getLayoutInflater().inflate(R.layout.list_item_emb, null);
        EditText packagingDelivered = packagingRow.findViewById(R.id.etxt_emb_delivered);
        EditText packagingReceived = packagingRow.findViewById(R.id.etxt_emb_received);
        View deleteButton = packagingRow.findViewById(R.id.btn_delete);
        // In single-column mode exactly one amount field is left visible; in two-column mode both
        // keep the layout's visibility.
        if (singleColumn) {
            packagingReceived.setVisibility(deliveredOnly ? View.GONE : View.VISIBLE);
            packagingDelivered.setVisibility(deliveredOnly ? View.VISIBLE : View.GONE);
        }
        packagingDelivered.addTextChangedListener(new DecimalTextWatcher(packagingDelivered, 1));
        packagingReceived.addTextChangedListener(new DecimalTextWatcher(packagingReceived, 1));
        // Delete removes the button's direct parent, so the button must sit directly in the row's
        // root view group.
        deleteButton.setOnClickListener(v -> table.removeView((ViewGroup) v.getParent()));
        return packagingRow;
    }

    /**
     * Offers the packaging types that are not yet in the table, sorted by label; the chosen one
     * gets a new row.
     */
    public final void showAddPackagingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setTitle(getString(R.string.question_emballage_label_add));
        List<String> values = new ArrayList<>();
        // Collects the value key of each row already in the table; a label without a match adds
        // null, which removes nothing below.
        for (int index = 0; index < packagingTable.getChildCount(); index++) {
            View row = packagingTable.getChildAt(index);
            String currentValue = ((TextView) row.findViewById(R.id.emb_title)).getText().toString();
            values.add(findValueForLabel(currentValue));
        }
        // A copy keeps labelsByValue whole; removing the used keys leaves only the types that can
        // still be added.
        Map<String, String> original = new LinkedHashMap<>(labelsByValue);
        for (String value : values) {
            original.remove(value);
        }
        LinkedList<Map.Entry<String, String>> entries = new LinkedList<>(original.entrySet());
        // Sorting is by label, e.g. Pallet, Box, Crate are listed as Box, Crate, Pallet. Keys and
        // labels are filled in the same order, so the chosen index picks both.
        Collections.sort(entries, Map.Entry.comparingByValue());
        final String[] labels = new String[entries.size()];
        final String[] keys = new String[entries.size()];
        for (int i = 0; i < labels.length; i++) {
            keys[i] = entries.get(i).getKey();
            labels[i] = entries.get(i).getValue();
        }
        // The picked row gets the label as its text and the value key as its tag, just as restored
        // rows get their reference.
        builder.setItems(labels, (dialog, which) -> {
            View packagingRow = addEntryRow(packagingTable);
            TextView packagingText = packagingRow.findViewById(R.id.emb_title);
            packagingText.setText(labels[which]);
            packagingText.setTag(keys[which]);
            packagingTable.addView(packagingRow);
        });
        builder.show();
    }

    public final String findValueForLabel(String label) {
        // Reverse lookup that scans entries in insertion order: with duplicate labels the first
        // key wins, and null is returned when no label matches. label must not be null.
        for (Map.Entry<String, String> entry : labelsByValue.entrySet()) {
            if (label.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }
}

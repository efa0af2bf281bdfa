/*
 * Builds a table question where each row pairs a packaging type with delivered and received
 * amounts the driver types in. createQuestionView binds the layout, reads the first answer's
 * options for decimal places and column visibility, and fills two maps between resolved labels and
 * option values. It then rebuilds rows from a saved Gson answer or, when none exists or it fails
 * to load, prefills one row per answer option. getErrorMessage and getNextQuestionId2 both walk
 * the table from child 1, treating an empty field as zero and a comma as a decimal point. The
 * first rejects a table whose totals are both zero; the second saves the rows as a JSON list of
 * Emballage and returns the next question id.
 */
package com.renravik.drivers.questions;

import androidx.viewbinding.ViewBindings;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;

import com.renravik.drivers.model.Answer;
import com.renravik.drivers.model.Emballage;
import com.renravik.drivers.util.GlobalHelper;

import databinding.FragmentQuestionEmballageBinding;

import ui.input.DecimalTextWatcher;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import nl.filogic.drivers.R;

public class EmballageQuestionFragment extends BaseQuestionFragment implements AnswerableQuestion {

    public FragmentQuestionEmballageBinding binding;
    /**
     * Maps each resolved label to its option value, so getNextQuestionId2 can recover the type
     * from a row's title; when two options resolve to the same label, the later one wins.
     */
    public final ArrayMap valueByLabel = new ArrayMap();
    /**
     * Maps each option value back to its label, used to title rows restored from a saved answer.
     */
    public final ArrayMap labelByValue = new ArrayMap();

    /**
     * Passed to each row's DecimalTextWatcher; stays 1 unless the decimals option sets it.
     */
    public int decimals = 1;
    /**
     * Both columns show unless the options turn them off, and createRow reads these flags, so they
     * must be set before any row is built.
     */
    public boolean showDelivered = true;
    public boolean showReceived = true;

    @Override
    public final String getErrorMessage() {
        double delivered = 0;
        double received = 0;
        // Children are read from index 1 on, as in getNextQuestionId2, so the table's first child
        // never adds to the totals.
        for (int i = 1; i < this.binding.tableEmballage.getChildCount(); i++) {
            View child = this.binding.tableEmballage.getChildAt(i);
            EditText etxtDelivered = child.findViewById(R.id.etxt_emb_delivered);
            EditText etxtReceived = child.findViewById(R.id.etxt_emb_received);

            String deliveredStr = etxtDelivered.getText().toString();
            String receivedStr = etxtReceived.getText().toString();

            // Empty means zero and a comma becomes a dot, so "2,5" is parsed as 2.5.
            if (deliveredStr.equals("")) {
                deliveredStr = "0";
            }
            if (deliveredStr.contains(",")) {
                deliveredStr = deliveredStr.replace(",", ".");
            }

            if (receivedStr.equals("")) {
                receivedStr = "0";
            }
            if (receivedStr.contains(",")) {
                receivedStr = receivedStr.replace(",", ".");
            }

            double deliveredDbl = 0, receivedDbl = 0;
            // Both values are parsed in one try: if delivered fails, received stays 0 as well,
            // while a failure on received keeps the parsed delivered value.
            try {
                deliveredDbl = Double.parseDouble(deliveredStr);
                receivedDbl = Double.parseDouble(receivedStr);
            } catch (Exception e) {
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                Log.e("Double", "Error parsing double");
            }

            delivered += deliveredDbl;
            received += receivedDbl;
        }
        // A table of only empty or "0" fields gives 0 and 0 and returns the required message; any
        // non-zero total in either column passes.
        if (delivered == 0 && received == 0) {
            return getString(R.string.question_deny_reason_required);
        }
        return null;
    }

    @Override
    public final View createQuestionView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_question_emballage, container, false);

        // Look up the layout's views; the first one that is missing is reported below.
        int missingId = R.id.description;
        TextView description = (TextView) ViewBindings.findChildViewById(rootView, R.id.description);
        if (description != null) {
            missingId = R.id.headerDelivered;
            TextView headerDelivered = (TextView) ViewBindings.findChildViewById(rootView, R.id.headerDelivered);
            if (headerDelivered != null) {
                missingId = R.id.headerReceived;
                TextView headerReceived = (TextView) ViewBindings.findChildViewById(rootView, R.id.headerReceived);
                if (headerReceived != null) {
                    missingId = R.id.label;
                    TextView label = (TextView) ViewBindings.findChildViewById(rootView, R.id.label);
                    if (label != null) {
                        missingId = R.id.table_emballage;
                        TableLayout tableEmballage = (TableLayout) ViewBindings.findChildViewById(rootView, R.id.table_emballage);
                        if (tableEmballage != null) {
                            // The binding is built only after all five views are found; otherwise
                            // control falls to the exception below.
                            this.binding = new FragmentQuestionEmballageBinding((ScrollView) rootView, description,
                                    headerDelivered, headerReceived, label, tableEmballage, 0);

                            label.setText(this.question.getLabel(getContext()));

                            Answer answerObject = (Answer) this.answers.get(0);
                            if (answerObject != null) {
                                if (answerObject.getOptions() != null) {
                                    // The decimals option is applied only when it is present and
                                    // not a JSON null.
                                    if (answerObject.getOptions().get("decimals") != null) {
                                        com.google.gson.JsonElement ao = answerObject.getOptions().get("decimals");
                                        if (!(ao instanceof com.google.gson.JsonNull)) {
                                            this.decimals = answerObject.getOptions().get("decimals").getAsInt();
                                        }
                                    }

                                    // Each column flag changes only when its option is present and
                                    // not a JSON null.
                                    com.google.gson.JsonElement ao = answerObject.getOptions().get("showDeliveredColumn");
                                    if (ao != null && !(ao instanceof com.google.gson.JsonNull)) {
                                        this.showDelivered = ao.getAsBoolean();
                                    }

                                    ao = answerObject.getOptions().get("showReceivedColumn");
                                    if (ao != null && !(ao instanceof com.google.gson.JsonNull)) {
                                        this.showReceived = ao.getAsBoolean();
                                    }
                                }
                            }

                            // Both maps are keyed by the resolved label string, the same text
                            // prefillRows writes into each row title.
                            for (Answer option : this.question.getAnswers()) {
                                this.valueByLabel.put( GlobalHelper.resolveStringReference(this.getContext(), option.getLabel()), option.getValue());
                                this.labelByValue.put( option.getValue(), GlobalHelper.resolveStringReference(this.getContext(), option.getLabel()));
                            }

                            // Enable or disable the delivered and received column headers according to the options.
                            this.binding.headerDelivered.setVisibility(this.showDelivered ? View.VISIBLE : View.GONE);
                            this.binding.headerReceived.setVisibility(this.showReceived ? View.VISIBLE : View.GONE);

                            // A null saved answer means the question was not answered before, so
                            // rows come from the options instead.
                            String previousAnswer = this.loadSavedAnswer();
                            // Check if user came back to this question after an answer was given before.
                            if (previousAnswer != null) {
                                try {
                                    // Parse stored answer string back to object.
                                    com.google.gson.Gson parser = new com.google.gson.Gson();
                                    // Supplies the list type Gson needs to turn the stored text
                                    // into Emballage elements.
                                    Type listingType = new QuestionEmballageFragment$1().getType();
                                    List<Emballage> answerList = (List<Emballage>) parser.fromJson(previousAnswer, listingType);

                                    for (Emballage emb : answerList) {
                                        View child = this.createRow();

                                        TextView title = child.findViewById(R.id.emb_title);
                                        EditText delivered = child.findViewById(R.id.etxt_emb_delivered);
                                        EditText received = child.findViewById(R.id.etxt_emb_received);

                                        // The title is looked up from the saved type through
                                        // labelByValue, then resolved again.
                                        title.setText(GlobalHelper.resolveStringReference(this.getContext(), (String) this.labelByValue.get(emb.getType())));
                                        // Whole numbers show without a fraction, so 3.0 shows as
                                        // "3" and 2.5 as "2.5"; zero or negative amounts leave the
                                        // field empty.
                                        if (emb.getDelivered() > 0) delivered.setText( emb.getDelivered() % 1 == 0 ? String.valueOf((int) emb.getDelivered()) : String.valueOf(emb.getDelivered()));
                                        if (emb.getReceived() > 0) received.setText( emb.getReceived() % 1 == 0 ? String.valueOf((int) emb.getReceived()) : String.valueOf(emb.getReceived()));

                                        this.binding.tableEmballage.addView(child);
                                    }
                                } catch (Exception e) {
                                    // On any failure while restoring, the exception is recorded
                                    // and rows are prefilled from the options.
                                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                                    // Add rows to be answered by the driver
                                    this.prefillRows();
                                }
                            } else {
                                // Add rows to be answered by the driver
                                this.prefillRows();
                            }

                            return this.binding.root;
                        }
                    }
                }
            }
        }
        // missingId still holds the id of the first lookup that returned null, so the message
        // names that view.
        String resourceName = rootView.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    public final View createRow() {
        // Inflated with no parent; the caller adds it to the table.
        View child = this.getLayoutInflater().inflate(R.layout.list_item_packing, null);
        EditText delivered = child.findViewById(R.id.etxt_emb_delivered);
        delivered.setVisibility(this.showDelivered ? View.VISIBLE : View.GONE);
        EditText received = child.findViewById(R.id.etxt_emb_received);
        received.setVisibility(this.showReceived ? View.VISIBLE : View.GONE);
        // Each field gets its own watcher, both using the current decimals value.
        delivered.addTextChangedListener(new DecimalTextWatcher(delivered, this.decimals));
        received.addTextChangedListener(new DecimalTextWatcher(received, this.decimals));
        return child;
    }

    public final void prefillRows() {
        for (Answer option : this.question.getAnswers()) {
            View row = this.createRow();

            TextView title = row.findViewById(R.id.emb_title);
            EditText delivered = row.findViewById(R.id.etxt_emb_delivered);
            EditText received = row.findViewById(R.id.etxt_emb_received);

            // Prefill values are read as integers; an option without options gets empty fields.
            if (option.getOptions() != null) {
                com.google.gson.JsonElement ao = option.getOptions().get("prefillDelivered");
                if (ao != null && !(ao instanceof com.google.gson.JsonNull)) {
                    delivered.setText(String.valueOf(ao.getAsInt()));
                }

                ao = option.getOptions().get("prefillReceived");
                if (ao != null && !(ao instanceof com.google.gson.JsonNull)) {
                    received.setText(String.valueOf(ao.getAsInt()));
                }

                ao = option.getOptions().get("doNotPrefillWithZero");
                // With doNotPrefillWithZero true, a field holding exactly "0" is emptied and
                // focused, received after delivered when both apply.
                if (ao != null && !(ao instanceof com.google.gson.JsonNull) && ao.getAsBoolean()) {
                    if (delivered.getText() != null && kotlin.jvm.internal.Intrinsics.areEqual(delivered.getText().toString(), "0")) {
                        delivered.setText("");
                        this.focusView(delivered);
                    }

                    if (received.getText() != null && kotlin.jvm.internal.Intrinsics.areEqual(received.getText().toString(), "0")) {
                        received.setText("");
                        this.focusView(received);
                    }
                }
            }

            // The title uses the same resolved label that valueByLabel is keyed by, so
            // getNextQuestionId2 can map it back to a type.
            title.setText(GlobalHelper.resolveStringReference(this.getContext(), option.getLabel()));
            this.binding.tableEmballage.addView(row);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.hideKeyboard();
    }

    @Override
    public final long getNextQuestionId2() {
        List<Emballage> embList = new ArrayList<>();
        for (int i = 1; i < this.binding.tableEmballage.getChildCount(); i++) {
            View child = this.binding.tableEmballage.getChildAt(i);
            TextView title = child.findViewById(R.id.emb_title);
            EditText etxtDelivered = child.findViewById(R.id.etxt_emb_delivered);
            EditText etxtReceived = child.findViewById(R.id.etxt_emb_received);

            String titleStr = title.getText().toString();

            // Get emballage type value for current title
            String type = (String) this.valueByLabel.get(titleStr);

            String deliveredStr = etxtDelivered.getText().toString();
            String receivedStr = etxtReceived.getText().toString();

            if (deliveredStr.equals("")) {
                deliveredStr = "0";
            }
            if (receivedStr.equals("")) {
                receivedStr = "0";
            }
            if (deliveredStr.contains(",")) {
                deliveredStr = deliveredStr.replace(",", ".");
            }
            if (receivedStr.contains(",")) {
                receivedStr = receivedStr.replace(",", ".");
            }

            // Parsing follows getErrorMessage: a failure on delivered leaves both amounts at 0 for
            // this row.
            double deliveredDbl = 0, receivedDbl = 0;
            try {
                deliveredDbl = Double.parseDouble(deliveredStr);
                receivedDbl = Double.parseDouble(receivedStr);
            } catch (Exception e) {
                com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                Log.e("Double", "Error parsing double");
            }
            // Create object from answer.
            Emballage emb = new Emballage(type, deliveredDbl, receivedDbl);
            embList.add(emb);
        }
        com.google.gson.Gson parser = new com.google.gson.Gson();
        // The list is stored as JSON on the first answer, and that answer gives the next question
        // id.
        this.saveAnswer(parser.toJson(embList), (Answer) this.answers.get(0));
        return ((Answer) this.answers.get(0)).getNextQuestionId();
    }

}

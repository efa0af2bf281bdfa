/*
 * Shows two dropdowns over the same answer list, one for origin and one for destination, where the
 * last entry switches to free text typed into a paired field. On leaving, each side's value comes
 * from the selected answer or, for the last entry, from its text field. Both values are saved on
 * the first answer as a JSON object with origin and destination keys. createQuestionView fills
 * both spinners with TrailerSpinnerAdapter, restores a saved JSON answer by matching its values
 * back to positions, and then attaches a LastItemEditTextListener to each spinner.
 */
package com.renravik.drivers.questions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewbinding.ViewBindings;

import com.renravik.drivers.model.Answer;

import app.databinding.MultiLayoutBinding2;

import java.util.List;

import nl.filogic.drivers.R;

import org.json.JSONException;
import org.json.JSONObject;

public class OriginDestinationQuestionFragment
extends BaseQuestionFragment
implements AnswerableQuestion {
    public MultiLayoutBinding2 binding;
    /**
     * All of the question's answers, shared by both spinners. The last entry is the free-text
     * choice, and the first entry carries the saved value and the next question id.
     */
    public List answers2;

    @Override
    public final void onResume() {
        super.onResume();
        this.hideKeyboard();
    }

    @Override
    public final long getNextQuestionId2() {
        // Origin side: the selected answer's value, replaced by the origin text field when the
        // last position is chosen.
        String string = ((Answer)((Spinner)this.binding.trailingView).getSelectedItem()).getValue();
        if (((Spinner)this.binding.trailingView).getSelectedItemPosition() == this.answers2.size() - 1)
            string = ((EditText)this.binding.textView).getText().toString();

        // Destination side, resolved the same way against its own spinner and text field.
        Answer answer = (Answer)((Spinner)this.binding.selectorView).getSelectedItem();
        String string2 = answer.getValue();
        if (((Spinner)this.binding.selectorView).getSelectedItemPosition() == this.answers2.size() - 1)
            string2 = ((EditText)this.binding.inputView).getText().toString();

        // For example, origin 'X' picked from the list and destination 'Y' typed after choosing
        // the last entry are saved as {"origin":"X","destination":"Y"}.
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("origin", string);
            jSONObject.put("destination", string2);
            this.saveAnswer(jSONObject.toString(), (Answer)this.answers2.get(0));
        }
        catch (JSONException jSONException) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(jSONException);
            jSONException.printStackTrace();
        }
        return ((Answer)this.answers2.get(0)).getNextQuestionId();
    }

    @Override
    public final String getErrorMessage() {
        // Always null, so this page never blocks advancing.
        return null;
    }

    @Override
    public final View createQuestionView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_question_pull_down_origin_destination, container, false);
        int missingId = R.id.description;
        TextView descriptionView = (TextView)ViewBindings.findChildViewById(view, R.id.description);
        if (descriptionView != null) {
            missingId = R.id.destination_input;
            EditText destinationInput = (EditText)ViewBindings.findChildViewById(view, R.id.destination_input);
            if (destinationInput != null) {
                missingId = R.id.destination_spinner;
                Spinner destinationSpinner = (Spinner)ViewBindings.findChildViewById(view, R.id.destination_spinner);
                if (destinationSpinner != null) {
                    missingId = R.id.label;
                    TextView textView = (TextView)ViewBindings.findChildViewById(view, R.id.label);
                    if (textView != null) {
                        missingId = R.id.origin_input;
                        EditText editText = (EditText)ViewBindings.findChildViewById(view, R.id.origin_input);
                        if (editText != null) {
                            missingId = R.id.origin_spinner;
                            Spinner spinner = (Spinner)ViewBindings.findChildViewById(view, R.id.origin_spinner);
                            if (spinner != null) {
                                this.binding = new MultiLayoutBinding2((ScrollView)view, descriptionView, destinationInput, destinationSpinner, textView, editText, spinner);
                                textView.setText(this.question.getLabel(this.getContext()));
                                // Taken from the question itself rather than from the inherited
                                // answers list.
                                this.answers2 = this.question.getAnswers();
                                // trailingView is the origin spinner and selectorView the
                                // destination spinner, matching the keys used on save.
                                ArrayAdapter originAdapter = new TrailerSpinnerAdapter(this.getActivity(), (Spinner)this.binding.trailingView, this.answers2, 0);
                                originAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                TrailerSpinnerAdapter destinationAdapter = new TrailerSpinnerAdapter(this.getActivity(), (Spinner)this.binding.selectorView, this.answers2, 0);
                                ((Spinner)this.binding.trailingView).setAdapter(originAdapter);
                                ((Spinner)this.binding.selectorView).setAdapter(destinationAdapter);
                                if (this.loadSavedAnswer() != null) {
                                    try {
                                        JSONObject jSONObject2 = new JSONObject(this.loadSavedAnswer());
                                        // Both indices start at the last, free-text entry and move
                                        // only when a stored value equals an answer value; answers
                                        // with a null value are skipped.
                                        int originIndex = this.answers2.size() - 1;
                                        int destinationIndex = this.answers2.size() - 1;
                                        for (int i10 = 0; i10 < this.answers2.size(); ++i10) {
                                            if (((Answer)this.answers2.get(i10)).getValue() == null) continue;
                                            // Because an origin match continues the loop, an
                                            // answer equal to both stored values sets only
                                            // originIndex. The destination then stays on the last
                                            // entry, with that text in its field.
                                            if (((Answer)this.answers2.get(i10)).getValue().equals(jSONObject2.getString("origin"))) {
                                                originIndex = i10;
                                                continue;
                                            }
                                            if (!((Answer)this.answers2.get(i10)).getValue().equals(jSONObject2.getString("destination"))) continue;
                                            destinationIndex = i10;
                                        }
                                        // A side with no match stays on the free-text entry, its
                                        // field gets the stored text, and the caret is placed at
                                        // the end.
                                        if (originIndex == this.answers2.size() - 1) {
                                            ((EditText)this.binding.textView).setText(jSONObject2.getString("origin"));
                                            EditText originInput = (EditText)this.binding.textView;
                                            originInput.setSelection(originInput.length());
                                        }
                                        if (destinationIndex == this.answers2.size() - 1) {
                                            ((EditText)this.binding.inputView).setText(jSONObject2.getString("destination"));
                                            EditText destinationText = (EditText)this.binding.inputView;
                                            destinationText.setSelection(destinationText.length());
                                        }
                                        ((Spinner)this.binding.trailingView).setSelection(originIndex);
                                        ((Spinner)this.binding.selectorView).setSelection(destinationIndex);
                                    }
                                    catch (JSONException jSONException) {
                                        com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(jSONException);
                                        jSONException.printStackTrace();
                                    }
                                }
                                ((Spinner)this.binding.trailingView).setOnItemSelectedListener(new LastItemEditTextListener(this, 0));
                                ((Spinner)this.binding.selectorView).setOnItemSelectedListener(new LastItemEditTextListener(this, 1));
                                return this.binding.getScrollRoot();
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup failed; the resource name of missingId goes into the message.
        String resourceName = view.getResources().getResourceName(missingId);
        StringBuilder message = new StringBuilder("Missing required view with ID: ");
        message.append(resourceName);
        throw new NullPointerException(message.toString());
    }
}

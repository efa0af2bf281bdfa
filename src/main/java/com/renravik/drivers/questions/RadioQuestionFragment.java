/*
 * Shows a single-choice question as a list of radio buttons, one per answer, inside a scroll view.
 * createQuestionView builds the buttons and preselects one from the saved answer or a configured
 * default. getErrorMessage checks the current selection against the answer's deny reason.
 * getNextQuestionId2 stores the selection and returns which question comes next.
 */
package com.renravik.drivers.questions;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import app.databinding.ViewBindingWrapper;

import com.renravik.drivers.model.Answer;
import com.renravik.drivers.model.Question;
import com.renravik.drivers.util.GlobalHelper;

import androidx.viewbinding.ViewBindings;

import nl.filogic.drivers.R;

import com.renravik.drivers.util.OptionsReader;

import androidx.appcompat.widget.AppCompatRadioButton;

import kotlin.jvm.internal.Intrinsics;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

public class RadioQuestionFragment extends BaseQuestionFragment implements AnswerableQuestion {

    public Long nextQuestionId;
    public ViewBindingWrapper binding;
    public String defaultValue;

    @Override
    public void onResume(){
        super.onResume();

        hideKeyboard();
    }

    @Override
    public long getNextQuestionId2() {

        //Find selected option
        Answer selectedAnswer = findAnswerById(((RadioGroup)binding.fourthView).getCheckedRadioButtonId());

        // The checked button's id is the answer id, so a lookup finds the selected answer; when
        // nothing is checked (-1) or no answer matches, a null answer is saved instead.
        if(selectedAnswer != null){
            //Set answer
            saveAnswer(selectedAnswer.getValue(), selectedAnswer);
            Question.saveAnswerLabel(requireContext(), question, selectedAnswer.getValue(), foreignId, flag);
        }else {
            saveAnswer(null, null);
        }

        // With no selection the first answer's next id is used, so answers must not be empty; with
        // a selection the public nextQuestionId field is returned as it stands, not the selected
        // answer's own next id.
        return selectedAnswer == null ? answers.get(0).getNextQuestionId() : nextQuestionId;
    }

    @Override
    public String getErrorMessage() {
        int radioButtonID = ((RadioGroup)binding.fourthView).getCheckedRadioButtonId();
        // RadioGroup reports -1 when no button is checked.
        if(radioButtonID == -1) return getString(R.string.question_deny_reason_none_selected);
        Answer selectedAnswer = findAnswerById(radioButtonID);
        if(selectedAnswer != null){
            // An answer carrying a "denyReason" option blocks moving on; the option may be a
            // string reference, resolved against the current context.
            String denyReason = OptionsReader.getValue("denyReason", selectedAnswer.getOptions());
            if(!TextUtils.isEmpty(denyReason)) {
                return GlobalHelper.resolveStringReference(requireContext(), denyReason);
            }
        }

        // Null means the selection is accepted.
        return null;
    }

    @Override
    public View createQuestionView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_question_radio, container, false);

        //Look up the required child views, reporting the first one missing
        int missingId = R.id.description;
        // Each lookup only runs if the previous view was found, and missingId is moved forward
        // first, so it always names the first view that is absent.
        TextView descriptionView = (TextView) ViewBindings.findChildViewById(view, R.id.description);
        if (descriptionView != null) {
            missingId = R.id.label;
            TextView labelView = (TextView) ViewBindings.findChildViewById(view, R.id.label);
            if (labelView != null) {
                missingId = R.id.radiogroup;
                RadioGroup radioGroup = (RadioGroup) ViewBindings.findChildViewById(view, R.id.radiogroup);
                if (radioGroup != null) {
                    binding = new ViewBindingWrapper((ScrollView) view, descriptionView, labelView, radioGroup, 6);
                    labelView.setText(question.getLabel(getContext()));

                    String description = question.getDescription(getContext());
                    ( (TextView) binding.thirdView).setVisibility(!TextUtils.isEmpty(description) ? View.VISIBLE : View.GONE);
                    if(!TextUtils.isEmpty(description)) ( (TextView) binding.thirdView).setText(GlobalHelper.parseHtmlText(description));

                    //Read default value from options
                    JsonObject options = answers.get(0).getOptions();
                    // The default is read only from the first answer's options, and a JSON null
                    // option or value leaves defaultValue unset.
                    if(options != null && !((Object) options instanceof JsonNull)){
                        JsonElement option = options.get("defaultValue");
                        if(option != null && !(option instanceof JsonNull)) defaultValue = option.getAsString();
                    }

                    //Determine value to use
                    String useValue = loadSavedAnswer();
                    // A saved answer wins over the default, e.g. saved "" with default "yes" gives
                    // "yes", while saved "no" stays "no".
                    if(TextUtils.isEmpty(useValue) && !TextUtils.isEmpty(defaultValue)) useValue = defaultValue;

                    ( (RadioGroup)binding.fourthView).setOnCheckedChangeListener(new RadioCheckedListener(this));

                    for(Answer answer : answers) {
                        ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(getActivity(), R.style.RadioButton);
                        AppCompatRadioButton radioButton = new AppCompatRadioButton(contextThemeWrapper, null);
                        // Only the low 32 bits of the answer id become the view id, which
                        // findAnswerById later maps back to the answer.
                        radioButton.setId((int)answer.getId().longValue());
                        radioButton.setText(answer.getLabel(getContext()));
                        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.text_larger));
                        radioButton.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        // Answers with a null value are never preselected; if several values
                        // match, the group keeps the last one added as checked.
                        if(answer.getValue() != null && answer.getValue().equals(useValue)) radioButton.setChecked(true);

                        ((RadioGroup)binding.fourthView).addView(radioButton);
                    }

                    return binding.getScrollView();
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        // The layout is missing an expected child, so view creation fails with that child's
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

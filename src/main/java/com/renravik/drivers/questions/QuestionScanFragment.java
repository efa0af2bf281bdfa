package com.renravik.drivers.questions;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.databinding.MultiLayoutBinding2;
import com.renravik.drivers.model.Answer;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.OptionsReader;
import app.activation.ClickListener;
import nl.filogic.drivers.R;
import kotlin.jvm.internal.Intrinsics;
import android.text.TextUtils;
import viewbinding.ViewFinder;
import runnable.dispatch.LicenseTextWatcher;

/**
 * An fragment to show a scan question.
 */
public class QuestionScanFragment extends BaseQuestionFragment implements AnswerableQuestion {

    /**
     * Scan questions use only the first answer in answers.
     */
    public static final int DEFAULT_INDEX = 0;

    public MultiLayoutBinding2 binding;

    public Answer answer;
    public boolean manualInputAllowed = true;
    /**
     * Empty means nothing was saved for this question, so the input stays editable and gets focus
     * on resume.
     */
    public String savedValue = "";


    @Override
    public final void onResume() {
        super.onResume();

        // focus the input when it can be typed in and nothing is saved yet
        if (manualInputAllowed && TextUtils.isEmpty(savedValue)) {
            focusView((EditText) binding.contentView);
        }
    }

    @Override
    public final long getNextQuestionId2() {
        String saveAnswerTitle = ((EditText) binding.contentView).getText().toString();
        // Reading the next question id also saves the typed text as a side effect, so calling it
        // has effects.
        saveAnswer(saveAnswerTitle, answer);

        return answer.getNextQuestionId();
    }

    @Override
    public final String getErrorMessage() {
        String uiValue = ((EditText) binding.contentView).getText().toString();
        // Both checks test the same thing: any non-empty text passes, even only whitespace.
        if (!uiValue.equals("") && uiValue.length() != 0) {
            return null;
        }

        return getString(R.string.question_deny_reason_required);
    }

    @Override
    public final void onQuestionViewReady() {
        ((EditText) binding.contentView).requestFocus();
        ((EditText) binding.contentView).setNextFocusDownId(((EditText) binding.contentView).getId());
    }

    @Override
    public final View createQuestionView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_question_scan, container, false);
        // i tracks the view being looked up, so the exception below names the first required id
        // that is missing.
        int i = R.id.description;
        TextView description = (TextView) ViewFinder.findChildViewById(rootView, R.id.description);
        if (description != null) {
            i = R.id.label;
            TextView label = (TextView) ViewFinder.findChildViewById(rootView, R.id.label);
            if (label != null) {
                i = R.id.rescan_button;
                Button rescanButton = (Button) ViewFinder.findChildViewById(rootView, R.id.rescan_button);
                if (rescanButton != null) {
                    i = R.id.scan_input;
                    EditText scanInput = (EditText) ViewFinder.findChildViewById(rootView, R.id.scan_input);
                    if (scanInput != null) {
                        i = R.id.scan_input_wrapper;
                        CardView scanInputWrapper = (CardView) ViewFinder.findChildViewById(rootView, R.id.scan_input_wrapper);
                        if (scanInputWrapper != null) {
                            i = R.id.tv_countdown;
                            TextView tvCountdown = (TextView) ViewFinder.findChildViewById(rootView, R.id.tv_countdown);
                            if (tvCountdown != null) {
                                binding = new MultiLayoutBinding2((ScrollView) rootView, description, label, rescanButton, scanInput, scanInputWrapper, tvCountdown);

                                // The rescan button starts hidden and only shows when a saved
                                // value exists.
                                rescanButton.setVisibility(View.GONE);

                                ((TextView) binding.subtitleView).setText(question.getLabel(getContext()));

                                ((Button) binding.actionButton).setOnClickListener(new ClickListener(this, 17));

                                answer = answers.get(DEFAULT_INDEX);
                                // With allowManualInput set false, TYPE_NULL keeps the soft
                                // keyboard away, so only scanner input fills the field.
                                manualInputAllowed = OptionsReader.getBoolean(answer.getOptions(), "allowManualInput", true);
                                if (!manualInputAllowed) {
                                    ((EditText) binding.contentView).setInputType(InputType.TYPE_NULL);
                                }
                                savedValue = AppSettings.answerDao.getValueFor(foreignId, flag, question.getKey());
                                // A saved value locks the field and shows the button, which is
                                // bound to ClickListener kind 17.
                                if (!TextUtils.isEmpty(savedValue)) {
                                    ((EditText) binding.contentView).setText(savedValue);
                                    ((EditText) binding.contentView).setEnabled(false);
                                    ((Button) binding.actionButton).setVisibility(View.VISIBLE);
                                }
                                ((EditText) binding.contentView).setSelection(((EditText) binding.contentView).length());

                                ((EditText) binding.contentView).addTextChangedListener(new LicenseTextWatcher(this, 4));
                                EditText editText = (EditText) binding.contentView;
                                editText.setOnKeyListener(new ViewKeyListener(this, 1));

                                return binding.getScrollRoot();
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

}

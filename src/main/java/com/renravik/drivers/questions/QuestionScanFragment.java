/*
 * Shows a scan question whose single text field receives the scanned code, either typed in by a
 * scanner or, when allowed, entered by hand. The view is built by looking up each child view and
 * wrapping them in a binding. Next the stored value for this question is loaded; if it is present,
 * it is shown locked with the rescan button visible. A trailing line break locks the field in the
 * same way, and the rescan button clears and reopens it. Before moving on, the field text is saved
 * against the first answer, and getErrorMessage reports an empty field as missing.
 */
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
import nl.filogic.drivers.R;
import kotlin.jvm.internal.Intrinsics;
import android.text.TextUtils;
import androidx.viewbinding.ViewBindings;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * An fragment to show a scan question.
 */
public class QuestionScanFragment extends BaseQuestionFragment implements AnswerableQuestion {

    /**
     * Only the first answer is used; createQuestionView reads it, so the answers list must hold at
     * least one entry.
     */
    public static final int DEFAULT_INDEX = 0;

    public MultiLayoutBinding2 binding;

    public Answer answer;
    /**
     * Read from the allowManualInput answer option, default true; together with savedValue it
     * decides whether the field takes focus on resume.
     */
    public boolean manualInputAllowed = true;
    /**
     * The locked scan value; empty means nothing is kept.
     */
    public String savedValue = "";


    @Override
    public final void onResume() {
        super.onResume();

        // focus the input when it can be typed in and nothing is saved yet
        if (manualInputAllowed && TextUtils.isEmpty(savedValue)) {
            focusView((EditText) binding.inputView);
        }
    }

    @Override
    public final long getNextQuestionId2() {
        // Saves whatever the field holds, locked or not, before reading the next id, so binding
        // and answer must already be set by createQuestionView.
        String saveAnswerTitle = ((EditText) binding.inputView).getText().toString();
        saveAnswer(saveAnswerTitle, answer);

        return answer.getNextQuestionId();
    }

    @Override
    public final String getErrorMessage() {
        String uiValue = ((EditText) binding.inputView).getText().toString();
        // Any text, even only spaces, counts as an answer and yields null; only an empty field
        // returns the required message.
        if (!uiValue.equals("") && uiValue.length() != 0) {
            return null;
        }

        return getString(R.string.question_deny_reason_required);
    }

    /**
     * Pointing next-focus-down at the field itself keeps focus on the field when focus moves down.
     */
    @Override
    public final void onQuestionViewReady() {
        ((EditText) binding.inputView).requestFocus();
        ((EditText) binding.inputView).setNextFocusDownId(((EditText) binding.inputView).getId());
    }

    @Override
    public final View createQuestionView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_question_scan, container, false);
        // i tracks the id currently being looked up, so the exception at the end names the first
        // view that is missing.
        int i = R.id.description;
        TextView description = (TextView) ViewBindings.findChildViewById(rootView, R.id.description);
        if (description != null) {
            i = R.id.label;
            TextView label = (TextView) ViewBindings.findChildViewById(rootView, R.id.label);
            if (label != null) {
                i = R.id.rescan_button;
                Button rescanButton = (Button) ViewBindings.findChildViewById(rootView, R.id.rescan_button);
                if (rescanButton != null) {
                    i = R.id.scan_input;
                    EditText scanInput = (EditText) ViewBindings.findChildViewById(rootView, R.id.scan_input);
                    if (scanInput != null) {
                        i = R.id.scan_input_wrapper;
                        CardView scanInputWrapper = (CardView) ViewBindings.findChildViewById(rootView, R.id.scan_input_wrapper);
                        if (scanInputWrapper != null) {
                            i = R.id.tv_countdown;
                            TextView tvCountdown = (TextView) ViewBindings.findChildViewById(rootView, R.id.tv_countdown);
                            if (tvCountdown != null) {
                                binding = new MultiLayoutBinding2((ScrollView) rootView, description, label, rescanButton, scanInput, scanInputWrapper, tvCountdown);

                                // The rescan button starts hidden and is shown only for a stored
                                // value or a finished scan.
                                rescanButton.setVisibility(View.GONE);

                                ((TextView) binding.subtitleView).setText(question.getLabel(getContext()));

                                ((Button) binding.textView).setOnClickListener(v -> {
                                    // Clears the scan: the field opens again, the button hides and
                                    // the saved value is reset, so the cleared scan is not kept.
                                    ((EditText) binding.inputView).setText("");
                                    ((EditText) binding.inputView).setSelection(((EditText) binding.inputView).length());
                                    ((EditText) binding.inputView).setEnabled(true);
                                    ((Button) binding.textView).setVisibility(View.GONE);
                                    savedValue = "";
                                });

                                answer = answers.get(DEFAULT_INDEX);
                                // When manual input is off, the field gets input type TYPE_NULL,
                                // so it is not set up for keyboard entry.
                                manualInputAllowed = OptionsReader.getBoolean(answer.getOptions(), "allowManualInput", true);
                                if (!manualInputAllowed) {
                                    ((EditText) binding.inputView).setInputType(InputType.TYPE_NULL);
                                }
                                // The stored value is read from the answer store by foreign id,
                                // flag and question key; a non-empty one is shown locked, with the
                                // cursor put at its end.
                                savedValue = AppSettings.answerDao.getValueFor(foreignId, flag, question.getKey());
                                if (!TextUtils.isEmpty(savedValue)) {
                                    ((EditText) binding.inputView).setText(savedValue);
                                    ((EditText) binding.inputView).setEnabled(false);
                                    ((Button) binding.textView).setVisibility(View.VISIBLE);
                                }
                                ((EditText) binding.inputView).setSelection(((EditText) binding.inputView).length());

                                ((EditText) binding.inputView).addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                                    }

                                    @Override
                                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                                    }

                                    // A scanner that types its code ends it with a line break:
                                    // like Enter, that locks the field and shows the button.
                                    @Override
                                    public void afterTextChanged(Editable editable) {
                                        String text = editable.toString();
                                        // Setting the trimmed text runs this watcher again, but
                                        // the new text no longer ends in a line break, so it does
                                        // not loop. Example: ABC123 followed by a newline becomes
                                        // ABC123, is locked and is kept as savedValue. Trim also
                                        // removes leading and trailing spaces.
                                        if (text.endsWith("\n")) {
                                            EditText input = (EditText) binding.inputView;
                                            input.setText(text.trim());
                                            input.setEnabled(false);
                                            ((Button) binding.textView).setVisibility(View.VISIBLE);
                                            savedValue = input.getText().toString();
                                        }
                                    }
                                });
                                EditText editText = (EditText) binding.inputView;
                                editText.setOnKeyListener(new ViewKeyListener(this, 1));

                                return binding.getScrollRoot();
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup above returns null; the message carries the resource name of id
        // i.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(i)));
    }

}

/*
 * Shows a question answered by launching an external freight-document flow, then records the
 * integer result code it returns as the answer. The button starts
 * TransFollow.freightDocumentIntent with request code 2899, and onActivityResult handles only that
 * code. Depending on the result, it relaunches the document or opens the login activity under the
 * same code, so their results come back here too. Each result is shown in the result text and
 * saved against the first answer, and getErrorMessage requires that a result has been saved.
 */
package com.renravik.drivers.questions;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.databinding.QuestionGridBinding;

import com.renravik.drivers.activity.TransFollowLoginActivity;
import com.renravik.drivers.util.AppLogger;

import androidx.viewbinding.ViewBindings;

import nl.filogic.drivers.R;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

public class TransFollowQuestionFragment extends BaseQuestionFragment implements AnswerableQuestion {

    public static final int NO_RESULT = 0;

    /**
     * Read from the first answer's "freightDocumentId" option in createQuestionView; it stays null
     * when the option is missing or JSON null.
     */
    public String freightDocumentId;
    public QuestionGridBinding binding;


    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results with any other request code are ignored.
        if (requestCode == 2899) {
            AppLogger.errorMessage("TRANSFOLLOW MESSAGE", TransFollow.resultMessage(requireContext(), resultCode));
            AppLogger.errorMessage("TRANSFOLLOW CODE", String.valueOf(resultCode));

            //transFollow result to toast message
            Toast.makeText(getActivity(), TransFollow.resultMessage(requireContext(), resultCode), Toast.LENGTH_LONG).show();

            switch (resultCode) {
                case 1001:
                    // Result 1001 reopens the freight document; nothing happens if no intent can
                    // be built.
                    Intent freightIntent = TransFollow.freightDocumentIntent(getActivity(), freightDocumentId);

                    if (freightIntent != null) {
                        startActivityForResult(freightIntent, 2899);
                    }
                    break;
                case 1002:
                // Results 1002 and 2003 both send the user to the login activity.
                case 2003:
                    Intent loginIntent = new Intent(getActivity(), TransFollowLoginActivity.class);
                    startActivityForResult(loginIntent, 2899);
                    break;
                default:
                    break;
            }

            ((TextView) binding.footerView).setText(String.valueOf(resultCode));
            // Every result code, 0 included, is saved as its decimal string, so any returned
            // result satisfies getErrorMessage.
            saveAnswer(String.valueOf(resultCode), answers.get(0));
        }
    }

    @Override
    public void onResume(){
        super.onResume();

        hideKeyboard();

        // Any exception while showing the saved answer is reported to Crashlytics and otherwise
        // ignored, so resuming never fails here.
        try {
            ((TextView) binding.footerView).setText(loadSavedAnswer());
        }catch(Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public long getNextQuestionId2() {
        // The choice is always the first answer's next question, and nothing is saved here because
        // onActivityResult already stored the answer.
        return answers.get(0).getNextQuestionId();
    }

    @Override
    public String getErrorMessage() {
        // The question counts as answered only once some result code has been saved.
        return TextUtils.isEmpty(loadSavedAnswer()) ? getString(R.string.question_deny_reason_required) : null;
    }

    @Override
    public View createQuestionView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_question_transfollow, container, false);

        //Look up the required child views, reporting the first one missing
        int missingId = R.id.description;
        TextView descriptionView = (TextView) ViewBindings.findChildViewById(view, R.id.description);
        if (descriptionView != null) {
            missingId = R.id.label;
            TextView labelView = (TextView) ViewBindings.findChildViewById(view, R.id.label);
            if (labelView != null) {
                missingId = R.id.result_text;
                TextView resultView = (TextView) ViewBindings.findChildViewById(view, R.id.result_text);
                if (resultView != null) {
                    missingId = R.id.transfollow_button;
                    Button transFollowButton = (Button) ViewBindings.findChildViewById(view, R.id.transfollow_button);
                    if (transFollowButton != null) {
                        binding = new QuestionGridBinding((LinearLayout) view, descriptionView, labelView, resultView, transFollowButton);

                        labelView.setText(question.getLabel(getContext()));

                        ((Button)binding.primaryText).setOnClickListener(v -> {
                            Intent thinkIntent = TransFollow.freightDocumentIntent(getActivity(), freightDocumentId);
                            if (thinkIntent != null) {
                                startActivityForResult(thinkIntent, 2899);
                            }
                        });

                        // The first answer's options are expected to be non-null here.
                        JsonElement freightOption = answers.get(0).getOptions().get("freightDocumentId");

                        if(freightOption != null && !(freightOption instanceof JsonNull)) {
                            freightDocumentId = freightOption.getAsString();
                        }

                        return binding.getRootLayout();
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        // The layout is missing an expected child, so view creation fails with that child's
        // resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}

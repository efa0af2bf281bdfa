/*
 * Runs one question page of a questionnaire. onCreate rebuilds the Question from a JSON argument
 * with Gson and reads the entity foreign id and flag. onCreateView then asks the subclass for its
 * view, fills an optional description view and calls onQuestionViewReady. Answers are read with
 * loadSavedAnswer and written with saveAnswer, keyed by the question key, the flag and a foreign
 * id; the question's own foreign ids win over the fragment's. When hours export is enabled,
 * saveAnswer also copies the answer onto the newest trip log item.
 */
package com.renravik.drivers.questions;

import androidx.fragment.app.Fragment;
import kotlin.text.StringsKt;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.renravik.drivers.fenvaren.model.TripLogItem;
import com.renravik.drivers.model.Answer;
import com.renravik.drivers.model.Question;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.GlobalHelper;

import app.fenvaren.db.FenvarenDatabase;
import app.fenvaren.db.TripLogItemDao;

import java.util.List;
import java.util.Locale;

import nl.filogic.drivers.R;

import kotlin.jvm.internal.Intrinsics;

public abstract class BaseQuestionFragment extends Fragment {

    /**
     * All six fields are filled in onCreate. resultHandler and host are the same context object,
     * cast to two interfaces.
     */
    public QuestionnaireResultListener resultHandler;
    public String foreignId;
    public String flag;
    public QuestionHost host;
    public List<Answer> answers;
    public Question question;

    /// Subclasses populate this view tree. Called from `M`, which then fills in the
    /// question's description and calls [onQuestionViewReady].
    public abstract View createQuestionView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /// Hook for subclasses, called after the question view and its description have been set
    /// up. Default implementation is a no-op.
    public void onQuestionViewReady() {
    }

    /**
     * Reads only one stored value: foreign ids {"A","B"} read under "A", and a null or empty array
     * falls back to the foreignId from the arguments.
     */
    public final String loadSavedAnswer() {
        String key = question.getKey();

        String originalForeignId = question.getForeignIds() != null && question.getForeignIds().length > 0 ? question.getForeignIds()[0] : foreignId;
        return AppSettings.answerDao.getValueFor(originalForeignId, flag, key);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View questionView = createQuestionView(inflater, container, savedInstanceState);
        TextView description = (TextView) questionView.findViewById(R.id.description);
        // A description that is null or blank is hidden with GONE so it takes no space. Otherwise
        // the HTML is parsed and only its trimmed plain text is shown, so the span styling is
        // dropped.
        if (description != null) {
            String text = question.getDescription(getContext());

            description.setVisibility((text != null && !StringsKt.isBlank(text)) ? View.VISIBLE : View.GONE);
            if ((text != null && !StringsKt.isBlank(text))) {
                Spanned spannedText = GlobalHelper.parseHtmlText(text);

                if (spannedText != null) {
                    description.setText(spannedText.toString().trim());
                }
            }
        }
        // Runs after the description is set, so subclasses see the finished view.
        onQuestionViewReady();
        return questionView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // The question arrives as a JSON string. Foreign id and flag default to empty strings when
        // their keys are absent.
        String questionAsString = args.getString("nl.filogic.drivers.EXTRA_QUESTION", null);
        this.question = (Question) new com.google.gson.Gson().fromJson(questionAsString, Question.class);
        this.foreignId = args != null ? args.getString("nl.filogic.drivers.EXTRA_ENTITY_FOREIGN_ID", "") : "";
        this.flag = args != null ? args.getString("nl.filogic.drivers.EXTRA_ENTITY_FLAG", "") : "";
        this.answers = this.question.getAnswers();
        // Both casts throw ClassCastException when the hosting context does not implement the
        // interface.
        this.host = (QuestionHost) getContext();
        this.resultHandler = (QuestionnaireResultListener) getContext();
    }

    public boolean isRequired() {
        return this.question.isRequired();
    }

    /**
     * Stores svg.toString(), or an empty string for null, once per target id. The targets are
     * every foreign id of the question, or the fragment's foreignId when the question has none.
     * Example: ids {"A","B"} give two inserts with the same key, flag and value.
     */
    public final void saveAnswer(Object svg, Answer answer) {
        String key = this.question.getKey();
        String answerValue = svg != null ? svg.toString() : "";

        AppLogger.trace("QuestionFragment", String.format("key: %s, answer: %s", key, answerValue));

        String[] originalForeignId = question.getForeignIds() != null && question.getForeignIds().length > 0 ? question.getForeignIds() : new String[]{
                foreignId
        };

        for (String id : originalForeignId) {
            AppSettings.answerDao.insertCheckout(id, flag, key, answerValue);

            // Sits inside the loop, so with two foreign ids saveAnswerTo runs twice with the same
            // value. The handler must be a QuestionnaireActivity for the cast to succeed.
            if (answer != null && answer.getOptions() != null && answer.getOptions().get("saveTo") != null) {
                QuestionnaireResultListener resultHandler = this.resultHandler;
                String saveTo = answer.getOptions().get("saveTo").getAsString();
                ((QuestionnaireActivity) resultHandler).saveAnswerTo(svg, saveTo);
            }

        }

        // The newest trip log item is the first row by date_time descending, limited to one. When
        // there is no row or the query throws, nothing is written below.
        if (AppSettings.config.fenvarenHoursExportEnabled()) {
            FenvarenDatabase db = FenvarenDatabase.getInstance(getContext());
            TripLogItemDao dao = db.tripLogItemDao;
            TripLogItem tail;
            // Latest trip log item, or null when there is none or the query fails
            try (Cursor cursor = dao.database.query("trip_log_item", null, null, null, null, null,
                    String.format("%s DESC", "date_time"), "1")) {
                tail = cursor.moveToNext() ? dao.fromCursor(cursor) : null;
            } catch (Exception e) {
                AppLogger.errorWithException("TRIP_LOG_ITEM_DAO", e.getMessage(), e, true);
                tail = null;
            }

            // One insert per foreign id, all on the same trip log record and key. A non-blank
            // getOverrideValue replaces the answer text. The label is always taken in the NL
            // locale.
            for (String id : originalForeignId) {
                if (tail != null) {
                    String override = this.getOverrideValue();
                    if ((override != null && !StringsKt.isBlank(override))) {
                        db.tripLogQuestionFieldDao.insert(tail.getRecordId(), key, question.getLabel(getContext(), new Locale("NL")), override);
                    } else {
                        db.tripLogQuestionFieldDao.insert(tail.getRecordId(), key, question.getLabel(getContext(), new Locale("NL")), answerValue);
                    }
                }
            }
        }
    }

    /**
     * Subclass hook; returning null or blank keeps answerValue for the trip log copy.
     */
    public String getOverrideValue() {
        return null;
    }

    /**
     * Linear search by id; returns null when no answer matches.
     */
    public final Answer findAnswerById(int answerId) {
        for (Answer answer : (List<Answer>) this.answers) {
            if (answer.getId() == answerId) {
                return answer;
            }
        }
        return null;
    }

    /**
     * Flag 1 is SHOW_IMPLICIT. When showSoftInput reports failure, it retries once 150 ms later,
     * and only if the fragment still has an activity then.
     */
    public final void focusView(View view) {
        view.requestFocus();
        if (getActivity() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            if (!imm.showSoftInput(view, 1)) {
                view.postDelayed(() -> { if (getActivity() != null) ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(view, 1); }, 150L);
            }
        }
    }

    /// Called from onResume by the pages without a text field: the keyboard goes away.
    public final void onQuestionResumed() {
        hideKeyboard();
    }

    /**
     * Acts only when some view in the activity has focus, since that view's window token is what
     * the keyboard is hidden from.
     */
    public final void hideKeyboard() {
        InputMethodManager imm;
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
        }
    }
}

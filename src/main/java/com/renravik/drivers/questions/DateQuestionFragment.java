/*
 * Base class for date-style questions whose text field holds the answer in two formats: a fixed
 * storage pattern for saved answers, and a display format that each subclass supplies through
 * getDateFormatter. createQuestionView builds the view, shows the first answer's default as a
 * hint, and loads any saved value, converting it from storage format to display format.
 * getNextQuestionId2 converts the field back to storage format and saves it under the first
 * answer. getErrorMessage accepts only non-empty text that the display format can parse.
 * Subclasses decide what clearSelection does when the primary text is tapped.
 */
package com.renravik.drivers.questions;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import androidx.viewbinding.ViewBindings;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.databinding.QuestionGridBinding;

import com.renravik.drivers.model.Answer;
import com.renravik.drivers.util.AppSettings;

import nl.filogic.drivers.R;

public abstract class DateQuestionFragment extends BaseQuestionFragment implements AnswerableQuestion {

    public static final int DEFAULT_INDEX;

    public QuestionGridBinding binding;

    /**
     * Stays empty unless the first answer's options hold a defaultValue; it is shown as the raw
     * hint when it cannot be parsed as a date.
     */
    public String defaultValue = "";
    /**
     * Storage format: saved text is parsed with it, and the value passed to saveAnswer is printed
     * with it, while everything the user sees uses getDateFormatter.
     */
    public final DateTimeFormatter dateFormatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss");
    public Answer currentAnswer;

    static {
        DEFAULT_INDEX = 0;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs the shared question hook each time the fragment returns to the foreground, after
        // the superclass has resumed.
        onQuestionResumed();
    }

    @Override
    public View createQuestionView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_question_picker, viewGroup, false);
        // i always holds the ID being looked up, so when a lookup returns null the exception at
        // the end names exactly that view.
        int i = R.id.description;
        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.description);
        if (textView != null) {
            i = R.id.label;
            TextView label = (TextView) ViewBindings.findChildViewById(inflate, R.id.label);
            if (label != null) {
                i = R.id.pick_date_button;
                Button button = (Button) ViewBindings.findChildViewById(inflate, R.id.pick_date_button);
                if (button != null) {
                    i = R.id.selected_time;
                    EditText editText = (EditText) ViewBindings.findChildViewById(inflate, R.id.selected_time);
                    if (editText != null) {
                        binding = new QuestionGridBinding((LinearLayout) inflate, textView, label, button, editText);
                        label.setText(question.getLabel(getContext()));
                        binding.primaryText.setOnClickListener(v -> clearSelection());
                        // Only the first answer is used: its options supply the default and it
                        // receives the saved value.
                        this.currentAnswer = answers.get(0);
                        if (this.currentAnswer.getOptions() != null) {
                            com.google.gson.JsonElement defaultOption = currentAnswer.getOptions().get("defaultValue");
                            if (defaultOption != null) {
                                defaultValue = defaultOption.getAsString();
                            }
                        }
                        DateTime parsedDefault = null;
                        try {
                            // DateTime.parse expects ISO-8601 text; other text throws, the
                            // exception is reported, and parsedDefault stays null.
                            parsedDefault = DateTime.parse(defaultValue);
                        } catch (Exception e) {
                            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
                            Log.e("Ex", e.getMessage(), e);
                        }
                        // Without a parsed date the hint shows the default string as it is;
                        // otherwise it shows the date in the subclass's display format.
                        if (parsedDefault == null) {
                            ((EditText) binding.footerView).setHint(this.defaultValue);
                        } else {
                            ((EditText) binding.footerView).setHint(getDateFormatter().print(parsedDefault));
                        }
                        // Saved values are keyed by foreign ID, flag and question key; after
                        // restoring, the cursor moves to the end of the text.
                        String savedValue = AppSettings.answerDao.getValueFor(foreignId, flag, question.getKey());
                        if (savedValue != null) {
                            ((EditText) binding.footerView).setText(savedValue);
                            ((EditText) binding.footerView).setSelection(((EditText) binding.footerView).length());
                        }
                        DateTime timestamp = null;
                        try {
                            // Saved text is expected in the storage pattern; if it parses, it is
                            // rewritten in display format, and if not, it stays as loaded and the
                            // failure is only reported.
                            timestamp = dateFormatter.parseDateTime(((EditText) binding.footerView).getText().toString());
                        } catch (Exception e2) {
                            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e2);
                        }
                        if (timestamp != null) {
                            ((EditText) binding.footerView).setText(getDateFormatter().print(timestamp));
                        }
                        return binding.getRootLayout();
                    }
                }
            }
        }
        String resourceName = inflate.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public long getNextQuestionId2() {
        try {
            // Reverses the conversion done when the view is built: the field is parsed in display
            // format and saved in the storage pattern.
            DateTime selected = getDateFormatter().parseDateTime(((EditText) binding.footerView).getText().toString());
            saveAnswer(dateFormatter.print(selected), currentAnswer);
        } catch (Exception e) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            // On parse failure a null value is saved for the current answer, and the first
            // answer's next question is still returned.
            saveAnswer(null, currentAnswer);
        }
        return currentAnswer.getNextQuestionId();
    }

    @Override
    public final String getErrorMessage() {
        // An empty field or text that does not parse in the display format is an error.
        String text = ((EditText) binding.footerView).getText().toString();
        if (!text.equals("")) {
            try {
                getDateFormatter().parseDateTime(text);
                return null;
            } catch (Exception e) {
                Log.e("Ex", e.getMessage(), e);
            }
        }
        return getString(R.string.question_deny_reason_required);
    }

    /**
     * Display format for the field and the hint; it must parse what it prints, because
     * getErrorMessage and getNextQuestionId2 parse the field with it.
     */
    public abstract DateTimeFormatter getDateFormatter();
    /**
     * Called when the primary text view is tapped.
     */
    public abstract void clearSelection();
}

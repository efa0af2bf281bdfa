/*
 * Time-of-day question with an HH:mm text input and a 24-hour picker dialog, built on
 * DateQuestionFragment's view and binding. createQuestionView prefills the current time when no
 * answer is stored. clearSelection parses the current text to seed a TimePickerFragment, which
 * calls onTimeSet back to write HH:mm text. getNextQuestionId2 re-formats that text and saves it
 * before moving on.
 */
package com.renravik.drivers.questions;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import androidx.fragment.app.DialogFragment;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TimePicker;

import com.renravik.drivers.util.AppSettings;

import nl.filogic.drivers.R;

/**
 * On-screen picker for time
 *
 */
public class TimeQuestionFragment extends DateQuestionFragment implements TimePickerDialog.OnTimeSetListener {
    /**
     * Used to print the saved answer, so stored values always follow HH:mm.
     */
    public final DateTimeFormatter formatter = DateTimeFormat.forPattern("HH:mm");

    @Override
    public final long getNextQuestionId2() {
        try {
            // Parsing and then printing with the same pattern stores the text in canonical HH:mm
            // form.
            DateTime ts = DateTimeFormat.forPattern("HH:mm").parseDateTime(((EditText) binding.footerView).getText().toString());
            String answer = formatter.print(ts);
            saveAnswer(answer, currentAnswer);
        } catch (Exception e) {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            // Any parse failure, including empty text, is reported to Crashlytics and saves null;
            // the next question id is still returned.
            saveAnswer(null, currentAnswer);
        }
        return currentAnswer.getNextQuestionId();
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // LocalTime holds hours 0 to 23, matching the 24-hour picker.
        LocalTime time = new LocalTime(hourOfDay, minute);
        ((EditText) binding.footerView).setText(DateTimeFormat.forPattern("HH:mm").print(time));
    }


    @Override
    public final View createQuestionView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createQuestionView(inflater, container, savedInstanceState);
        // Without a saved answer the input starts with the current time
        String val = AppSettings.answerDao.getValueFor(foreignId, flag, this.question.getKey());
        // A stored answer is left as the parent set it; only a new question gets the current time.
        if (val == null) {
            ((EditText) binding.footerView).setText(new DateTime().toString(DateTimeFormat.forPattern("HH:mm")));
            ((EditText) binding.footerView).setSelection(((EditText) binding.footerView).length());
        }
        return view;
    }


    @Override
    public final DateTimeFormatter getDateFormatter() {
        return DateTimeFormat.forPattern("HH:mm");
    }


    /**
     * Opens the time picker seeded from the current input; the text changes only when a time is
     * picked.
     */
    @Override
    public final void clearSelection() {
        TimePickerFragment fragment = new TimePickerFragment();
        Bundle args = new Bundle();
        DateTime ts = new DateTime();

        // Empty input, or text that does not parse as HH:mm, opens the picker on the current time.
        if (!((EditText) binding.footerView).getText().toString().equals("")) {
            try {
                ts = DateTimeFormat.forPattern("HH:mm").parseDateTime(((EditText) binding.footerView).getText().toString());
            } catch (IllegalArgumentException e) {
                ts = new DateTime();
            }
        }
        // Example: "14:30" seeds hour 14 and minute 30, while empty or invalid text seeds the
        // current time.
        args.putInt("hour", ts.getHourOfDay());
        args.putInt("minute", ts.getMinuteOfHour());
        fragment.setArguments(args);
        fragment.timeSetListener = this;
        fragment.show(this.getActivity().getSupportFragmentManager(), "datePicker");
    }

    public static class TimePickerFragment extends DialogFragment {
        public TimePickerDialog.OnTimeSetListener timeSetListener;
        public int hour;
        public int minute;

        @Override
        public final void setArguments(Bundle args) {
            super.setArguments(args);
            // A missing key reads as 0, which opens the picker at 00:00.
            hour = args.getInt("hour");
            minute = args.getInt("minute");
        }

        /**
         * The last constructor argument, true, makes the dialog use 24-hour mode.
         */
        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            // Create a new instance of TimePickerDialog and return it
            TimePickerDialog dlg = new TimePickerDialog(getActivity(), R.style.DatePickerStyle, timeSetListener, hour, minute, true);
            return dlg;
        }
    }
}

/*
 * Lets a date question be answered either by typing dd-MM-yyyy text into the footer input or by
 * choosing a date in a platform date picker dialog. createQuestionView fills the input with
 * today's date when no answer is stored for this question. clearSelection parses the current text
 * to seed a DatePickerFragment, and that fragment builds the dialog with this fragment as its
 * listener. onDateSet then writes the chosen date back as dd-MM-yyyy text. The picker counts
 * months from zero, so the month is shifted by one in each direction.
 */
package com.renravik.drivers.questions;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import androidx.fragment.app.DialogFragment;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import com.renravik.drivers.util.AppSettings;

import nl.filogic.drivers.R;

/**
 * Date question fragment that picks its value with a date picker dialog.
 */
public class DateQuestionFragment2 extends DateQuestionFragment implements DatePickerDialog.OnDateSetListener {
    @Override
    public final long getNextQuestionId2() {
        return super.getNextQuestionId2();
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        // DatePicker reports months as 0 to 11 while Joda-Time counts 1 to 12, so a pick of year
        // 2020, month 0, day 5 becomes the text 05-01-2020.
        org.joda.time.LocalDate date = new org.joda.time.LocalDate(year, monthOfYear + 1, dayOfMonth);
        ((EditText) binding.footerView).setText(DateTimeFormat.forPattern("dd-MM-yyyy").print(date));
    }


    @Override
    public final View createQuestionView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent view is built first so that binding exists before the button label and the
        // input text are set.
        View view = super.createQuestionView(inflater, container, savedInstanceState);
        ((Button) binding.primaryText).setText(R.string.question_picker_label_pick_date);
        // Without a saved answer the input starts with the current date
        String savedValue = AppSettings.answerDao.getValueFor(foreignId, flag, this.question.getKey());
        if (savedValue == null) {
            ((EditText) binding.footerView).setText(new DateTime().toString(DateTimeFormat.forPattern("dd-MM-yyyy")));
            ((EditText) binding.footerView).setSelection(((EditText) binding.footerView).length());
        }
        return view;
    }


    /**
     * Same pattern that onDateSet and createQuestionView use to write the input, so text produced
     * there parses back with this formatter.
     */
    @Override
    public final DateTimeFormatter getDateFormatter() {
        return DateTimeFormat.forPattern("dd-MM-yyyy");
    }


    @Override
    public final void clearSelection() {
        // Opens the date picker seeded from the current input; the input text itself is left
        // unchanged until a date is picked.
        DatePickerFragment fragment = new DatePickerFragment();
        Bundle args = new Bundle();

        DateTime ts = new DateTime();

        // An empty input, or text that does not match dd-MM-yyyy, opens the picker on the
        // current date.
        if (!((EditText) binding.footerView).getText().toString().equals("")) {
            try {
                ts = DateTimeFormat.forPattern("dd-MM-yyyy").parseDateTime(((EditText) binding.footerView).getText().toString());
            } catch (IllegalArgumentException e) {
                ts = new DateTime();
            }
        }

        args.putInt("year", ts.getYear());
        // Converts back to the picker's zero-based months, so the text 05-01-2020 opens the picker
        // on month 0.
        args.putInt("month", ts.getMonthOfYear() - 1);
        args.putInt("day", ts.getDayOfMonth());
        fragment.setArguments(args);
        // The listener is handed over through a field rather than the bundle, so the pick is
        // delivered to onDateSet on this fragment.
        fragment.dateSetListener = this;
        fragment.show(this.getActivity().getSupportFragmentManager(), "datePicker");
    }

    /**
     * Fragment for displaying DatePickerDialog input
     *
     */
    public static class DatePickerFragment extends DialogFragment {
        public DatePickerDialog.OnDateSetListener dateSetListener;
        public int year;
        public int month;
        public int day;

        /**
         * Copies the three values into fields as soon as the arguments arrive, so onCreateDialog
         * only reads fields; a missing key reads as 0 through Bundle.getInt.
         */
        @Override
        public final void setArguments(Bundle args) {
            super.setArguments(args);
            year = args.getInt("year");
            month = args.getInt("month");
            day = args.getInt("day");
        }

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            // month here is already zero-based, as the picker expects.
            return new DatePickerDialog(getActivity(), R.style.DatePickerStyle, dateSetListener, year, month, day);
        }
    }
}

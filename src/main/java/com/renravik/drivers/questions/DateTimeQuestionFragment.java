/*
 * Shows a question that collects a date and a time, either through picker dialogs or through five
 * manual number fields, depending on the first answer's "usePicker" option. createQuestionView
 * builds the binding, reads the answer options into fields, fills defaults and then restores any
 * saved "date time" value over them. getErrorMessage and getNextQuestionId2 both turn the visible
 * fields into a DateTime through parseDateTime: the first validates it, the second stores it
 * formatted through saveAnswer. The two nested dialog fragments receive their starting values
 * through setArguments and report back through a listener field that must be set before show.
 */
package com.renravik.drivers.questions;

import androidx.fragment.app.DialogFragment;
import androidx.viewbinding.ViewBindings;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renravik.drivers.model.Answer;
import com.renravik.drivers.util.AppLogger;

import app.databinding.QuestionDateTimeBinding;

import com.renravik.drivers.util.OptionsReader;

import nl.filogic.drivers.R;

import com.google.gson.JsonObject;

import org.joda.time.base.AbstractDateTime;
import org.joda.time.DateTime;
import org.joda.time.LocalDate;
import org.joda.time.Minutes;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

import kotlin.text.StringsKt;

import java.util.List;

public final class DateTimeQuestionFragment extends BaseQuestionFragment implements AnswerableQuestion {
    public static final int DEFAULT_VALUE = 0;
    /**
     * Assigned in createQuestionView and set to null in onDestroyView, so every method that reads
     * the fields only works while the view exists.
     */
    public QuestionDateTimeBinding binding;
    /**
     * Allowed distance from now, in minutes; zero or a negative value turns the check off.
     */
    public int maxDifference = -1;
    /**
     * Past and future limits are checked only in getErrorMessage, and only for required questions.
     */
    public boolean allowSelectFuture = true;
    public boolean allowSelectPast = true;
    /**
     * Default-filling flags; they only seed the fields before a saved answer is restored over
     * them.
     */
    public boolean currentDateByDefault = true;
    public boolean currentTimeByDefault = false;
    /**
     * Built from the answer's format options in createQuestionView. Saving, restoring, the pickers
     * and parseDateTime all use these two formatters, so the stored text always follows the
     * configured patterns.
     */
    public DateTimeFormatter dateFormatter;
    public DateTimeFormatter timeFormatter;
    /**
     * Selects which of the two input layouts is shown and which set of fields the other methods
     * read.
     */
    public boolean usePicker = true;
    /**
     * The first entry of answers. It carries the options and the next question id returned after
     * saving.
     */
    public Answer currentAnswer;

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    /**
     * Saves an empty string when the active fields are all empty, null when they don't parse, and
     * otherwise the formatted value. In every case the return value is the current answer's next
     * question id.
     */
    @Override
    public final long getNextQuestionId2() {
        try {
            String date = binding.selectedDate.getText().toString();
            String time = binding.selectedTime.getText().toString();
            String dayText = binding.manualDay.getText().toString();
            String monthText = binding.manualMonth.getText().toString();
            String yearText = binding.manualYear.getText().toString();
            String hourText = binding.manualHours.getText().toString();
            String minuteText = binding.manualMinutes.getText().toString();
            // The fields of the active input mode are checked here, so an empty answer is saved
            // only when all of them are empty. Other input always goes through parseDateTime.
            boolean empty = usePicker ? date.isEmpty() && time.isEmpty()
                    : dayText.isEmpty() && monthText.isEmpty() && yearText.isEmpty()
                    && hourText.isEmpty() && minuteText.isEmpty();
            if (empty) {
                saveAnswer("", currentAnswer);
                return currentAnswer.getNextQuestionId().longValue();
            }
            DateTime dateTime = parseDateTime(date, time, dayText, monthText, yearText, hourText, minuteText);
            if (dateTime == null) {
                saveAnswer(null, currentAnswer);
                return currentAnswer.getNextQuestionId().longValue();
            }
            // The stored value is "date time" joined by one space; createQuestionView later splits
            // on that space to restore the two parts, so neither format may contain a space.
            String value = dateFormatter.print(dateTime) + " " + timeFormatter.print(dateTime);
            saveAnswer(value, currentAnswer);
        } catch (Exception e) {
            AppLogger.logError("QuestionFragment", "failed to save dateTime answer", e, true);
            saveAnswer(null, currentAnswer);
        }
        return currentAnswer.getNextQuestionId().longValue();
    }

    /**
     * Returns the first matching message for the visible input, or null when the input is
     * accepted.
     */
    @Override
    public final String getErrorMessage() {
        String dateStr = binding.selectedDate.getText().toString();
        String timeStr = binding.selectedTime.getText().toString();
        String dayText = binding.manualDay.getText().toString();
        String monthText = binding.manualMonth.getText().toString();
        String yearText = binding.manualYear.getText().toString();
        String hourText = binding.manualHours.getText().toString();
        String minuteText = binding.manualMinutes.getText().toString();
        // A question that isn't required always passes, even with text that wouldn't parse.
        if (question.isRequired()) {
            if (usePicker) {
                if (dateStr.isEmpty()) {
                    return getString(R.string.question_deny_reason_required);
                }
                if (timeStr.isEmpty()) {
                    return getString(R.string.question_deny_reason_required);
                }
            } else {
                if (dayText.isEmpty() || monthText.isEmpty() || yearText.isEmpty()) {
                    return getString(R.string.question_deny_reason_required);
                }
                if (hourText.isEmpty() || minuteText.isEmpty()) {
                    return getString(R.string.question_deny_reason_required);
                }
            }
            DateTime selectedDate = parseDateTime(dateStr, timeStr, dayText, monthText, yearText, hourText, minuteText);
            if (selectedDate == null) {
                return getString(R.string.question_deny_reason_invalid_date_time);
            }
            // Minutes from now to the selection, negative for the past. The selection has zero
            // seconds, and a gap under one minute counts as 0, so a time in the current minute is
            // neither past nor future.
            int diff = Minutes.minutesBetween(new DateTime(), new DateTime(selectedDate)).getMinutes();
            if (!allowSelectPast && diff < 0) {
                return getString(R.string.question_deny_reason_date_time_past);
            }
            if (!allowSelectFuture && diff > 0) {
                return getString(R.string.question_deny_reason_date_time_future);
            }
            // For example, with maxDifference 60, a selection 90 minutes ago gives diff -90 and
            // |-90| > 60, so the max-difference message is returned.
            if (maxDifference > 0 && Math.abs(diff) > maxDifference) {
                return getString(R.string.question_deny_reason_date_time_max_difference, maxDifference);
            }
        }
        return null;
    }

    /**
     * Inflates the layout, checks each child the binding needs, then configures the fields from
     * the answer options, seeds defaults and restores the saved value. Order matters: the
     * formatters must exist before defaults are printed, and the saved value is applied last so it
     * wins.
     */
    @Override
    public final View createQuestionView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = getLayoutInflater().inflate(R.layout.fragment_question_date_time, container, false);
        // id always holds the view being looked up, so a missing view's resource name appears in
        // the exception message.
        int id = R.id.dateLabel;
        TextView dateLabel = ViewBindings.findChildViewById(view, R.id.dateLabel);
        if (dateLabel == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }
        id = R.id.description;
        TextView tVDescription = ViewBindings.findChildViewById(view, R.id.description);
        if (tVDescription == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }
        id = R.id.label;
        TextView tVLabel = ViewBindings.findChildViewById(view, R.id.label);
        if (tVLabel == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }
        id = R.id.manual_day;
        EditText manualDay = ViewBindings.findChildViewById(view, R.id.manual_day);
        if (manualDay == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }
        id = R.id.manual_hours;
        EditText manualHours = ViewBindings.findChildViewById(view, R.id.manual_hours);
        if (manualHours == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }
        id = R.id.manualLayout;
        LinearLayout manualLayout = ViewBindings.findChildViewById(view, R.id.manualLayout);
        if (manualLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }
        id = R.id.manual_minutes;
        EditText manualMinutes = ViewBindings.findChildViewById(view, R.id.manual_minutes);
        if (manualMinutes == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }
        id = R.id.manual_month;
        EditText manualMonth = ViewBindings.findChildViewById(view, R.id.manual_month);
        if (manualMonth == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }
        id = R.id.manual_year;
        EditText manualYear = ViewBindings.findChildViewById(view, R.id.manual_year);
        if (manualYear == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }
        id = R.id.pick_date_button;
        Button pickDateButton = ViewBindings.findChildViewById(view, R.id.pick_date_button);
        if (pickDateButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }
        id = R.id.pick_time_button;
        Button pickTimeButton = ViewBindings.findChildViewById(view, R.id.pick_time_button);
        if (pickTimeButton == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }
        id = R.id.pickerLayout;
        LinearLayout pickerLayout = ViewBindings.findChildViewById(view, R.id.pickerLayout);
        if (pickerLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }
        id = R.id.selected_date;
        EditText selectedDate = ViewBindings.findChildViewById(view, R.id.selected_date);
        if (selectedDate == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }
        id = R.id.selected_time;
        EditText selectedTime = ViewBindings.findChildViewById(view, R.id.selected_time);
        if (selectedTime == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }
        id = R.id.timeLabel;
        TextView timeLabel = ViewBindings.findChildViewById(view, R.id.timeLabel);
        if (timeLabel == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(view.getResources().getResourceName(id)));
        }

        // The root is cast to LinearLayout, so the layout's top element must be one.
        binding = new QuestionDateTimeBinding(
                (LinearLayout) view,
                tVLabel,
                manualDay,
                manualHours,
                manualLayout,
                manualMinutes,
                manualMonth,
                manualYear,
                pickDateButton,
                pickTimeButton,
                pickerLayout,
                selectedDate,
                selectedTime
        );
        
        // Needs at least one answer; its options configure everything below.
        currentAnswer = answers.get(0);
        JsonObject answerOptions = currentAnswer.getOptions();

        // Each option falls back to its default when absent: "HH:mm", "dd-MM-yyyy", no max
        // difference, past and future both allowed, current date shown, current time not shown,
        // pickers used.
        String timeStr = OptionsReader.getString(answerOptions, "timeFormat", "HH:mm");
        timeFormatter = DateTimeFormat.forPattern(timeStr);
        String dateStr = OptionsReader.getString(answerOptions, "dateFormat", "dd-MM-yyyy");
        dateFormatter = DateTimeFormat.forPattern(dateStr);
        maxDifference = OptionsReader.getInt(answerOptions, "maxDifference", -1);
        allowSelectFuture = OptionsReader.getBoolean(answerOptions, "allowSelectFuture", true);
        allowSelectPast = OptionsReader.getBoolean(answerOptions, "allowSelectPast", true);
        currentDateByDefault = OptionsReader.getBoolean(answerOptions, "currentDateByDefault", true);
        currentTimeByDefault = OptionsReader.getBoolean(answerOptions, "currentTimeByDefault", false);
        usePicker = OptionsReader.getBoolean(answerOptions, "usePicker", true);

        binding.label.setText(question.getLabel(getContext()));
        // Exactly one of the two input layouts is visible, matching usePicker.
        binding.manualLayout.setVisibility(usePicker ? View.GONE : View.VISIBLE);
        binding.pickerLayout.setVisibility(!usePicker ? View.GONE : View.VISIBLE);
        // Both the date field and its button are wired, and likewise for time; the integer tells
        // the shared listener type which of the four views was tapped.
        binding.selectedDate.setOnClickListener(new OptionClickListener(this, 0));
        binding.pickDateButton.setOnClickListener(new OptionClickListener(this, 1));
        binding.selectedTime.setOnClickListener(new OptionClickListener(this, 2));
        binding.pickTimeButton.setOnClickListener(new OptionClickListener(this, 3));

        // A single "now" seeds both picker and manual fields, so the date and time defaults agree.
        AbstractDateTime currentDate = new DateTime();
        if (currentDateByDefault) {
            binding.selectedDate.setText(dateFormatter.print(currentDate));
            // Manual fields get unpadded numbers, e.g. day 5 shows as "5"; parseDateTime pads them
            // again.
            binding.manualDay.setText(String.valueOf(currentDate.getDayOfMonth()));
            binding.manualMonth.setText(String.valueOf(currentDate.getMonthOfYear()));
            binding.manualYear.setText(String.valueOf(currentDate.getYear()));
        }
        if (currentTimeByDefault) {
            binding.selectedTime.setText(timeFormatter.print(currentDate));
            binding.manualHours.setText(String.valueOf(currentDate.getHourOfDay()));
            binding.manualMinutes.setText(String.valueOf(currentDate.getMinuteOfHour()));
        }
        // In manual mode focus goes to the first group without a default, days first, then hours.
        if (!usePicker) {
            if (!currentDateByDefault) {
                binding.manualDay.requestFocus();
            } else if (!currentTimeByDefault) {
                binding.manualHours.requestFocus();
            }
        }

        // A saved empty string, written when all fields were empty, is skipped, so the defaults
        // stay.
        String value = loadSavedAnswer();
        if (value != null && !value.isEmpty()) {
            // Splits the saved value on the first space into a date part and a time part. A saved
            // empty string has no time part, so it is skipped and the defaults stay.
            List<String> strings = StringsKt.split(value, new String[]{" "}, false, 0);
            String dateString = strings.get(0);
            String timeString = strings.get(1);
            if (usePicker) {
                binding.selectedDate.setText(dateString);
                binding.selectedTime.setText(timeString);
            } else {
                // In manual mode the saved parts are parsed back with the current formatters and
                // broken into numbers for the five fields.
                AbstractDateTime savedDate = dateFormatter.parseDateTime(dateString);
                binding.manualDay.setText(String.valueOf(savedDate.getDayOfMonth()));
                binding.manualMonth.setText(String.valueOf(savedDate.getMonthOfYear()));
                binding.manualYear.setText(String.valueOf(savedDate.getYear()));
                AbstractDateTime savedTime = timeFormatter.parseDateTime(timeString);
                binding.manualHours.setText(String.valueOf(savedTime.getHourOfDay()));
                binding.manualMinutes.setText(String.valueOf(savedTime.getMinuteOfHour()));
            }
        }

        return binding.rootView;
    }

    /**
     * Opens the date dialog starting at the date in the field, or today when the field is empty.
     */
    public final void openDatePicker() {
        DatePickerFragment datePickerFragment = new DatePickerFragment();
        AbstractDateTime initialDate = new DateTime();
        String selectedDate = binding.selectedDate.getText().toString();
        if (selectedDate.length() > 0) {
            initialDate = dateFormatter.parseDateTime(selectedDate);
        }
        Bundle dateArguments = new Bundle();
        dateArguments.putInt("year", initialDate.getYear());
        // Joda months run 1 to 12 while the dialog counts from 0, so one is subtracted here and
        // added back in the listener.
        dateArguments.putInt("month", initialDate.getMonthOfYear() - 1);
        dateArguments.putInt("day", initialDate.getDayOfMonth());
        datePickerFragment.setArguments(dateArguments);
        datePickerFragment.listener = (datePicker, year, month, dayOfMonth) -> {
            // Only the date is kept; the picker's month counts from zero.
            LocalDate selectedDay = new LocalDate(year, month + 1, dayOfMonth);
            binding.selectedDate.setText(dateFormatter.print(selectedDay));
        };
        // Arguments and listener are set before show, because onCreateDialog reads both.
        datePickerFragment.show(requireActivity().getSupportFragmentManager(), "datePicker");
    }

    /**
     * Opens the time dialog starting at the time in the field, or the current time when it is
     * empty; TimeSetListener receives the chosen hour and minute.
     */
    public final void openTimePicker() {
        TimePickerFragment timePickerFragment = new TimePickerFragment();
        AbstractDateTime savedTime = new DateTime();
        String selectedTime = binding.selectedTime.getText().toString();
        if (selectedTime.length() > 0) {
            savedTime = timeFormatter.parseDateTime(selectedTime);
        }
        Bundle timeArguments = new Bundle();
        timeArguments.putInt("hour", savedTime.getHourOfDay());
        timeArguments.putInt("minute", savedTime.getMinuteOfHour());
        timePickerFragment.setArguments(timeArguments);
        timePickerFragment.listener = new TimeSetListener(this);
        timePickerFragment.show(requireActivity().getSupportFragmentManager(), "timePicker");
    }

    /**
     * Builds one DateTime from whichever input mode is active and returns null when any part fails
     * to parse.
     */
    public final DateTime parseDateTime(String dateStr, String timeStr, String dayStr, String monthStr, String yearStr, String hourStr, String minuteStr) {
        // Fallback: an empty date part keeps today's date, and an empty time part keeps the
        // current time of day.
        DateTime dateTime = new DateTime();
        try {
            if (!usePicker) {
                // Manual numbers are rebuilt as zero-padded text, e.g. hours "9" and minutes "7"
                // become "09:07". The date is joined with hyphens, so it parses only if the
                // configured date pattern accepts that shape, as the default "dd-MM-yyyy" does.
                dateStr = String.format("%02d", Integer.parseInt(dayStr));
                String month = String.format("%02d", Integer.parseInt(monthStr));
                dateStr = dateStr + "-" + month + "-" + Integer.parseInt(yearStr);

                String hour = String.format("%02d", Integer.parseInt(hourStr));
                String minute = String.format("%02d", Integer.parseInt(minuteStr));
                timeStr = hour + ":" + minute;
            }

            if (dateStr.length() > 0) {
                // A date-only pattern gives the start of that day, and the time part is then
                // placed on it.
                dateTime = dateFormatter.parseDateTime(dateStr);
            }
            if (timeStr.length() > 0) {
                AbstractDateTime time = timeFormatter.parseDateTime(timeStr);
                // Seconds and milliseconds are zeroed, so comparisons in getErrorMessage work in
                // whole minutes.
                dateTime = dateTime.withTime(time.getHourOfDay(), time.getMinuteOfHour(), 0, 0);
            }
            return dateTime;
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Dialog wrapper for the system date picker. Values from setArguments seed the dialog, and
     * listener receives the chosen date.
     */
    public static final class DatePickerFragment extends DialogFragment {
        public DatePickerDialog.OnDateSetListener listener;
        public int year;
        public int month;
        public int dayOfMonth;

        @Override
        public final void setArguments(Bundle savedInstanceState) {
            super.setArguments(savedInstanceState);
            if (savedInstanceState != null) {
                year = savedInstanceState.getInt("year", 0);
                month = savedInstanceState.getInt("month", 0);
                dayOfMonth = savedInstanceState.getInt("day", 0);
            }
        }

        @Override
        public final Dialog onCreateDialog(Bundle bundle) {
            return new DatePickerDialog(requireActivity(), R.style.DatePickerStyle, listener, year, month, dayOfMonth);
        }
    }

    /**
     * Dialog wrapper for the system time picker, seeded with hour and minute by setArguments.
     */
    public static final class TimePickerFragment extends DialogFragment {
        public TimePickerDialog.OnTimeSetListener listener;
        public int hour;
        public int minute;

        @Override
        public final void setArguments(Bundle savedInstanceState) {
            super.setArguments(savedInstanceState);
            if (savedInstanceState != null) {
                hour = savedInstanceState.getInt("hour", 0);
                minute = savedInstanceState.getInt("minute", 0);
            }
        }

        @Override
        public final Dialog onCreateDialog(Bundle bundle) {
            // The final true shows the picker in 24-hour mode.
            return new TimePickerDialog(getActivity(), R.style.DatePickerStyle, listener, hour, minute, true);
        }
    }
}

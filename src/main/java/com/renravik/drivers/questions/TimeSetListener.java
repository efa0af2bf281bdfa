/*
 * Takes a time picked in a dialog and writes it, formatted with the owning
 * DateTimeQuestionFragment's timeFormatter, into the binding's selectedTime text. It needs the
 * fragment's binding to be non-null and timeFormatter to be initialised; otherwise it throws
 * before any text changes.
 */
package com.renravik.drivers.questions;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import app.databinding.QuestionDateTimeBinding;
import kotlin.jvm.internal.Intrinsics;

import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormatter;

public final class TimeSetListener implements TimePickerDialog.OnTimeSetListener {
    public final DateTimeQuestionFragment owner;

    public TimeSetListener(DateTimeQuestionFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        int defaultValue = DateTimeQuestionFragment.DEFAULT_VALUE;
        DateTimeQuestionFragment fragment = owner;
        Intrinsics.checkNotNullParameter(fragment, "this$0");
        // Picker hours arrive as 0 to 23 and fit LocalTime directly.
        LocalTime time = new LocalTime(hourOfDay, minute);
        QuestionDateTimeBinding questionDateTimeBinding = fragment.binding;
        Intrinsics.checkNotNull(questionDateTimeBinding);
        QuestionDateTimeBinding questionDateTimeBinding2 = questionDateTimeBinding;
        // timeFormatter is a late-initialised property, so reading it before it is set throws
        // UninitializedPropertyAccessException.
        DateTimeFormatter dateFormatter = fragment.timeFormatter;
        if (dateFormatter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("timeFormatter");
            throw null;
        }
        String timeText = dateFormatter.print(time);
        questionDateTimeBinding2.selectedTime.setText(timeText);
    }
}

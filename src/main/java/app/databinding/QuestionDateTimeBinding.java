/*
 * Stores the views of the date and time question as passed by the caller: a picker section with
 * two buttons and two fields for the chosen date and time, and a manual section with one EditText
 * per part. getRoot returns the LinearLayout root; no view is looked up here.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/// View binding of fragment_question_date_time (the date and time question): the picker fields
/// and the manual day, month, year, hour and minute fields.
public final class QuestionDateTimeBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView label;
    public final EditText manualDay;
    public final EditText manualHours;
    public final LinearLayout manualLayout;
    public final EditText manualMinutes;
    public final EditText manualMonth;
    public final EditText manualYear;
    public final Button pickDateButton;
    public final Button pickTimeButton;
    public final LinearLayout pickerLayout;
    public final EditText selectedDate;
    public final EditText selectedTime;

    /**
     * Parameters follow alphabetical order (manualDay, manualHours, manualLayout, manualMinutes,
     * manualMonth, manualYear), not calendar order, and most share the EditText type, so a caller
     * passing day, month, year in calendar order still compiles but mixes the fields.
     */
    public QuestionDateTimeBinding(LinearLayout rootView, TextView label, EditText manualDay, EditText manualHours,
                                   LinearLayout manualLayout, EditText manualMinutes, EditText manualMonth,
                                   EditText manualYear, Button pickDateButton, Button pickTimeButton,
                                   LinearLayout pickerLayout, EditText selectedDate, EditText selectedTime) {
        this.rootView = rootView;
        this.label = label;
        this.manualDay = manualDay;
        this.manualHours = manualHours;
        this.manualLayout = manualLayout;
        this.manualMinutes = manualMinutes;
        this.manualMonth = manualMonth;
        this.manualYear = manualYear;
        this.pickDateButton = pickDateButton;
        this.pickTimeButton = pickTimeButton;
        this.pickerLayout = pickerLayout;
        this.selectedDate = selectedDate;
        this.selectedTime = selectedTime;
    }

    @Override
    public View getRoot() {
        return rootView;
    }
}

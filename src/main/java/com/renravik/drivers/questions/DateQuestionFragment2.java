package com.renravik.drivers.questions;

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
        // DatePicker months run 0 to 11, so one is added for the date type, whose months run 1 to
        // 12; March arrives as 2 and is stored as 3.
        zk.n_2 date = new zk.n_2(year, monthOfYear + 1, dayOfMonth);
        ((EditText) binding.dateInput).setText(el.c_2.b("dd-MM-yyyy").d(date));
    }


    @Override
    public final View createQuestionView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createQuestionView(inflater, container, savedInstanceState);
        ((Button) binding.pickButton).setText(R.string.question_picker_label_pick_date);
        // Without a saved answer the input starts with the current date
        String val = AppSettings.PreferenceStore.getAnswerValue(foreignId, flag, this.question.getKey());
        // A stored answer, even an empty one, keeps the input as the parent class left it; only
        // null prefills today.
        if (val == null) {
            ((EditText) binding.dateInput).setText(new zk.b_2().k(el.c_2.b("dd-MM-yyyy")));
            ((EditText) binding.dateInput).setSelection(((EditText) binding.dateInput).length());
        }
        return view;
    }


    @Override
    public final el.d_2 getDateFormatter() {
        return el.c_2.b("dd-MM-yyyy");
    }


    @Override
    public final void clearSelection() {
        DatePickerFragment fragment = new DatePickerFragment();
        Bundle args = new Bundle();

        al.a_2 ts = new zk.b_2();

        // An empty input opens the picker on the current date; any other text must match
        // dd-MM-yyyy or the parse below throws.
        if (!((EditText) binding.dateInput).getText().toString().equals("")) {
            ts = el.c_2.b("dd-MM-yyyy").a(((EditText) binding.dateInput).getText().toString());
        }

        args.putInt("year", ts.y());
        // Takes one off the month again because DatePickerDialog expects 0 to 11; the inverse of
        // onDateSet.
        args.putInt("month", ts.x() - 1);
        args.putInt("day", ts.q());
        fragment.j0(args);
        // The listener is kept only in this field and is not part of the arguments bundle.
        fragment.dateSetListener = this;
        fragment.t0(this.getActivity().u0.f(), "datePicker");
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

        @Override
        public final void j0(Bundle args) {
            super.j0(args);
            year = args.getInt("year");
            month = args.getInt("month");
            day = args.getInt("day");
        }

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            // Month here must be zero-based, matching the value packed by clearSelection.
            DatePickerDialog dlg = new DatePickerDialog(getActivity(), R.style.DatePickerStyle, dateSetListener, year, month, day);
            return dlg;
        }
    }
}

package com.renravik.drivers.questions;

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
    public final el.d_2 formatter = el.c_2.b("HH:mm");

    @Override
    public final long getNextQuestionId2() {
        try {
            // Input that does not match HH:mm is reported and null is saved instead of an answer.
            zk.b_2 ts = el.c_2.b("HH:mm").a(((EditText) binding.dateInput).getText().toString());
            String answer = formatter.e(ts);
            saveAnswer(answer, currentAnswer);
        } catch (Exception e) {
            uc.d_2.a().b(e);
            saveAnswer(null, null);
        }
        // Always follows the current answer's next question, even when the saved value was null.
        return currentAnswer.getNextQuestionId();
    }

    @Override
    public final void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        zk.p_2 time = new zk.p_2(hourOfDay, minute);
        ((EditText) binding.dateInput).setText(el.c_2.b("HH:mm").d(time));
    }


    @Override
    public final View createQuestionView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.createQuestionView(inflater, container, savedInstanceState);
        // Without a saved answer the input starts with the current time
        String val = AppSettings.PreferenceStore.getAnswerValue(foreignId, flag, this.question.getKey());
        // Only a null stored value prefills the current time in HH:mm.
        if (val == null) {
            ((EditText) binding.dateInput).setText(new zk.b_2().k(el.c_2.b("HH:mm")));
            ((EditText) binding.dateInput).setSelection(((EditText) binding.dateInput).length());
        }
        return view;
    }


    @Override
    public final el.d_2 getDateFormatter() {
        return el.c_2.b("HH:mm");
    }


    @Override
    public final void clearSelection() {
        TimePickerFragment fragment = new TimePickerFragment();
        Bundle args = new Bundle();
        al.a_2 ts = new zk.b_2();

        // Empty input opens the picker on the current time; other text must parse as HH:mm.
        if (!((EditText) binding.dateInput).getText().toString().equals("")) {
            ts = el.c_2.b("HH:mm").a(((EditText) binding.dateInput).getText().toString());
        }
        args.putInt("hour", ts.v());
        args.putInt("minute", ts.w());
        fragment.j0(args);
        fragment.timeSetListener = this;
        // Shown under the same tag as the date picker fragment.
        fragment.t0(this.getActivity().u0.f(), "datePicker");
    }

    public static class TimePickerFragment extends DialogFragment {
        public TimePickerDialog.OnTimeSetListener timeSetListener;
        public int hour;
        public int minute;

        @Override
        public final void j0(Bundle args) {
            super.j0(args);
            hour = args.getInt("hour");
            minute = args.getInt("minute");
        }

        @Override
        public final Dialog onCreateDialog(Bundle savedInstanceState) {
            // Create a new instance of TimePickerDialog and return it
            TimePickerDialog dlg = new TimePickerDialog(getActivity(), R.style.DatePickerStyle, timeSetListener, hour, minute, true);
            return dlg;
        }
    }
}

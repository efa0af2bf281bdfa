/*
 * Toggles a free-text field when the last entry of a dropdown is picked. Selecting that entry
 * shows the field, focuses it and asks for the soft keyboard, and any other selection hides it.
 * The mode chosen at construction decides whether the owner fragment's textView or its inputView
 * is toggled, so one class serves two dropdowns.
 */
package com.renravik.drivers.questions;

import android.widget.EditText;

public final class LastItemEditTextListener implements android.widget.AdapterView.OnItemSelectedListener {
    public final OriginDestinationQuestionFragment owner;

    /**
     * The mode is fixed for the listener's lifetime; see the mode field for which view each value
     * selects.
     */
    public LastItemEditTextListener(OriginDestinationQuestionFragment originDestinationQuestionFragment, int mode) {
        this.mode = mode;
        this.owner = originDestinationQuestionFragment;
    }

    @Override
    public void onNothingSelected(android.widget.AdapterView<?> adapterView) {
    }

    @Override
    public void onItemSelected(android.widget.AdapterView<?> adapterView, android.view.View view, int i, long j) {
        switch (mode) {
            case 0:

                OriginDestinationQuestionFragment fragment = owner;
                // The last position of answers2 is the one that reveals the field. Example: with 4
                // entries, only position 3 shows it.
                if (i == fragment.answers2.size() - 1) {
                    ((EditText) fragment.binding.textView).setVisibility(0);
                    ((EditText) fragment.binding.textView).requestFocus();
                    ((android.view.inputmethod.InputMethodManager) fragment.requireActivity().getSystemService("input_method")).showSoftInput((EditText) fragment.binding.textView, 1);
                } else {
                    ((EditText) fragment.binding.textView).setVisibility(8);
                }


                break;
            default:
                OriginDestinationQuestionFragment otherFragment = owner;

                if (i == otherFragment.answers2.size() - 1) {
                    ((EditText) otherFragment.binding.inputView).setVisibility(0);
                    ((EditText) otherFragment.binding.inputView).requestFocus();
                    ((android.view.inputmethod.InputMethodManager) otherFragment.requireActivity().getSystemService("input_method")).showSoftInput((EditText) otherFragment.binding.inputView, 1);
                } else {
                    ((EditText) otherFragment.binding.inputView).setVisibility(8);
                }
                break;
        }
    }

    /**
     * 0 acts on the owner's textView; every other value acts on its inputView.
     */
    public final int mode;
}

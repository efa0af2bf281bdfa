/*
 * Moves focus through a QuantitiesQuestionFragment's countInputs list when Enter is pressed in one
 * of them, with one listener per EditText.
 */
package com.renravik.drivers.questions;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

public final class FocusNextKeyListener implements View.OnKeyListener {
    public final QuantitiesQuestionFragment fragment;
    public final EditText editText;

    public FocusNextKeyListener(QuantitiesQuestionFragment fragment, EditText editText) {
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        QuantitiesQuestionFragment fragment = this.fragment;
        boolean handled;
        // Enter key down: move focus to the next count input, if any
        if (event.getAction() == 0 && keyCode == 66) {
            ArrayList countInputs = fragment.countInputs;
            // If editText is not in the list, indexOf gives -1 and focus goes to the first input.
            int index = countInputs.indexOf(editText);
            int size = countInputs.size();
            // Enter key-down is consumed even on the last input, where focus does not move; other
            // keys and key-up return false.
            handled = true;
            int nextIndex = index + 1;
            if (size > nextIndex) {
                ((EditText) countInputs.get(nextIndex)).requestFocus();
            }
        } else {
            handled = false;
        }
        return handled;
    }
}

/*
 * A single Observer class serves a BarcodeQuestionFragment for several androidx.lifecycle streams,
 * and the type number given to the constructor picks the branch that handles each change. By type,
 * it switches the input type of the barcode input, hands a set of items to the adapter, saves an
 * emitted string under the question's first answer, or stores the no-barcode flag or the minimum
 * barcode count on the fragment.
 */
package com.renravik.drivers.questions;

import androidx.lifecycle.Observer;

import com.renravik.drivers.model.Answer;

import java.util.ArrayList;
import java.util.HashSet;

public final class QuestionObserver implements Observer {
    /**
     * Selects the branch in onChanged; any value other than 0 to 3 falls to the default branch,
     * which expects an Integer.
     */
    public final int type;
    public final BarcodeQuestionFragment owner;

    public QuestionObserver(BarcodeQuestionFragment barcodeQuestionFragment, int i) {
        this.type = i;
        this.owner = barcodeQuestionFragment;
    }

    @Override
    public final void onChanged(Object t) {
        switch (this.type) {
            case 0: {
                Boolean bool = (Boolean) t;
                int flag = BarcodeQuestionFragment.DEFAULT_FLAG;
                BarcodeQuestionFragment barcodeQuestionFragment = this.owner;
                barcodeQuestionFragment.getClass();
                // True and false select two different input types for the barcode input field.
                if (bool.booleanValue()) {
                    barcodeQuestionFragment.binding.barcodeInput.getInput().setInputType(1);
                } else {
                    barcodeQuestionFragment.binding.barcodeInput.getInput().setInputType(2);
                }
                return;
            }
            case 1: {
                HashSet hashSet = (HashSet) t;
                // The emitted set is copied into a new list before it is passed to the adapter.
                this.owner.adapter.q(new ArrayList(hashSet));
                return;
            }
            case 2: {
                int flag = BarcodeQuestionFragment.DEFAULT_FLAG;
                BarcodeQuestionFragment barcodeQuestionFragment = this.owner;
                // The emitted string is saved against the question's first answer.
                barcodeQuestionFragment.saveAnswer((String) t, (Answer) barcodeQuestionFragment.question.getAnswers().get(0));
                return;
            }
            case 3: {
                Boolean bool = (Boolean) t;
                int flag = BarcodeQuestionFragment.DEFAULT_FLAG;
                this.owner.getClass();
                this.owner.noBarcodeScanned = bool;
                return;
            }
            default: {
                Integer num = (Integer) t;
                int flag = BarcodeQuestionFragment.DEFAULT_FLAG;
                this.owner.getClass();
                // ViewKeyListener checks this value before it accepts a manually typed barcode.
                this.owner.minBarcodeCount = num;
                return;
            }
        }
    }
}

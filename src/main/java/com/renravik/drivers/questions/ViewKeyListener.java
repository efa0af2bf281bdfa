/*
 * One key listener class serves two fragments, chosen by the type number given with its owner:
 * type 0 treats the owner as a BarcodeQuestionFragment, and any other value treats it as a
 * QuestionScanFragment. Both branches react only to key code 66 with event action 0. For barcodes,
 * it submits the typed text as a manual barcode when the text meets the minimum length, then
 * clears the field and focuses it again. For scans, it disables the field, changes the button's
 * visibility and copies the text into savedValue.
 */
package com.renravik.drivers.questions;

import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public final class ViewKeyListener implements View.OnKeyListener {
    public final int type;
    public final BaseQuestionFragment owner;

    public ViewKeyListener(BaseQuestionFragment baseQuestionFragment, int i) {
        this.type = i;
        this.owner = baseQuestionFragment;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (this.type) {
            case 0:
                BarcodeQuestionFragment barcodeQuestionFragment = (BarcodeQuestionFragment) this.owner;
                int flag = BarcodeQuestionFragment.DEFAULT_FLAG;
                barcodeQuestionFragment.getClass();
                if (!(event.getAction() != 0 || keyCode != 66)) {
                    String obj = barcodeQuestionFragment.binding.scanInput.getText().toString();
                    // A minimum of zero or less turns the length check off. With minBarcodeCount
                    // 5, a 4-character input is not submitted and the key is consumed, while 5
                    // characters are submitted and the key still passes on.
                    if (barcodeQuestionFragment.minBarcodeCount <= 0 || obj.length() >= barcodeQuestionFragment.minBarcodeCount) {
                        barcodeQuestionFragment.viewModel.enteredManualBarcode(barcodeQuestionFragment.binding.scanInput.getText().toString());
                        barcodeQuestionFragment.binding.scanInput.setText("");
                        barcodeQuestionFragment.focusView(barcodeQuestionFragment.binding.scanInput.getInput());
                    } else {
                        // Input shorter than the minimum length: consume the key
                        handled = true;
                    }
                }
                return handled;
            default:
                QuestionScanFragment questionScanFragment = (QuestionScanFragment) this.owner;
                int index = QuestionScanFragment.DEFAULT_INDEX;
                questionScanFragment.getClass();
                if (!(event.getAction() != 0 || keyCode != 66)) {
                    ((EditText) questionScanFragment.binding.inputView).setEnabled(false);
                    ((Button) questionScanFragment.binding.textView).setVisibility(0);
                    questionScanFragment.savedValue = ((EditText) questionScanFragment.binding.inputView).getText().toString();
                }
                // This branch never consumes the key, so default handling still runs after the
                // text is captured.
                return false;
        }
    }
}

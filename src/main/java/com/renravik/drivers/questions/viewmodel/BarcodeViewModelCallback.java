package com.renravik.drivers.questions.viewmodel;

import gj.l_2;

import java.util.HashSet;

/**
 * One callback class serves three QuestionBarcodeViewModel hooks, chosen by kind: 0 allow
 * multiple, 1 deny next, anything else allow scan new.
 */
public final class BarcodeViewModelCallback implements l_2 {
    public final int kind;
    public final QuestionBarcodeViewModel viewModel;

    public BarcodeViewModelCallback(QuestionBarcodeViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override // gj.l_2
    public final Object invoke(Object obj) {
        int i = this.kind;
        QuestionBarcodeViewModel viewModel = this.viewModel;
        switch (i) {
            case 0:
                // The argument must be of the type its kind expects, otherwise the cast throws
                // ClassCastException.
                return QuestionBarcodeViewModel.allowMultipleFor(viewModel, (HashSet) obj);
            case 1:
                return QuestionBarcodeViewModel.denyNextFor(viewModel, (Boolean) obj);
            default:
                return QuestionBarcodeViewModel.allowScanNewFor(viewModel, (Integer) obj);
        }
    }
}

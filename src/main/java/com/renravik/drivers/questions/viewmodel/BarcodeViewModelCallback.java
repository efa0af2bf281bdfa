/*
 * Wraps one of three LiveData sources of a QuestionBarcodeViewModel in Transformations.map,
 * passing the invoke argument into a BarcodeResultCallback that becomes the mapper's captured
 * value.
 */
package com.renravik.drivers.questions.viewmodel;

import androidx.lifecycle.Transformations;

import gj.l_2;

import java.util.HashSet;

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
        // The result kind does not match this kind. Kind 0 pairs with result kind 0, kind 1 with
        // result kind 2, and any other kind with result kind 1, so renumbering either class must
        // keep these pairs.
        switch (i) {
            case 0:
                return Transformations.map(viewModel.allowMultiple(), new BarcodeResultCallback(obj, 0));
            case 1:
                return Transformations.map(viewModel.barcodes(), new BarcodeResultCallback(obj, 2));
            default:
                return Transformations.map(viewModel.maxBarcodes(), new BarcodeResultCallback(obj, 1));
        }
    }
}

/*
 * One function class covers many small mappings, picked by the id given at construction. invoke
 * casts its argument to the type that id expects, so a caller must pair the id with the right
 * argument type or get a ClassCastException. Ids 0 and 1 both return an entity's grouping key, and
 * 2 to 9 call QuestionBarcodeViewModel helpers. Ids 10 to 12 read answer options and question
 * description or label, 13 and 14 call QuestionDrawOnImageViewModel, and 15 to 20 call
 * QuestionBelreRioViewModel.
 */
package com.renravik.drivers.activity;

import android.graphics.Bitmap;

import com.renravik.drivers.model.Answer;
import com.renravik.drivers.model.Entity;
import com.renravik.drivers.model.Question;
import com.renravik.drivers.questions.viewmodel.QuestionBarcodeViewModel;
import com.renravik.drivers.questions.viewmodel.QuestionDrawOnImageViewModel;
import com.renravik.drivers.questions.viewmodel.QuestionBelreRioViewModel;

import java.util.HashSet;
import java.util.List;

public final class MappingFunction implements gj.l_2 {

    /**
     * Fixed per instance; it decides the whole behaviour of invoke.
     */
    public final int id;

    public MappingFunction(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                return ((Entity) obj).getGroupingKey();
            case 1:
                return ((Entity) obj).getGroupingKey();
            case 2:
                return QuestionBarcodeViewModel.countBarcodes((HashSet) obj);
            case 3:
                return QuestionBarcodeViewModel.allowMultipleOf((Integer) obj);
            case 4:
                return QuestionBarcodeViewModel.isRequiredOf((Question) obj);
            case 5:
                return QuestionBarcodeViewModel.firstAnswerOf((Question) obj);
            case 6:
                return QuestionBarcodeViewModel.optionsOf((Answer) obj);
            case 7:
                return QuestionBarcodeViewModel.minLengthOf((ye.t_2) obj);
            case 8:
                return QuestionBarcodeViewModel.alphanumericalOf((ye.t_2) obj);
            case 9:
                return QuestionBarcodeViewModel.maxBarcodesOf((ye.t_2) obj);
            case 10:
                return ((Answer) obj).getOptions();
            case 11:
                return ((Question) obj).getDescription();
            case 12:
                return ((Question) obj).getLabel();
            case 13:
                return QuestionDrawOnImageViewModel.isBitmapPresent((Bitmap) obj);
            case 14:
                return QuestionDrawOnImageViewModel.firstAnswerOf((Question) obj);
            case 15:
                return QuestionBelreRioViewModel.countOf((List) obj);
            case 16:
                return QuestionBelreRioViewModel.firstAnswer((List) obj);
            case 17:
                return QuestionBelreRioViewModel.maxPicturesOf((ye.t_2) obj);
            case 18:
                return QuestionBelreRioViewModel.minPicturesOf((ye.t_2) obj);
            case 19:
                return QuestionBelreRioViewModel.answersOf((Question) obj);
            case 20:
                return QuestionBelreRioViewModel.optionsOf((Answer) obj);
            // Every id outside 0 to 20, including negative ones, ends up here and expects a List.
            default:
                return QuestionBelreRioViewModel.nonNullList((List) obj);
        }
    }
}

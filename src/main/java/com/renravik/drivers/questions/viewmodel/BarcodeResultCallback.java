package com.renravik.drivers.questions.viewmodel;

import androidx.collection.d_2;

import gj.l_2;

import java.util.HashSet;

import app.db.sessions.ChatMessageDao;

import com.renravik.drivers.util.AppSettings;

/**
 * A shared callback whose kind decides how value and the invoke argument are read: 0 gives the
 * answer JSON, 1 and 2 go to barcode checks, and any other kind hands obj to a ChatMessageDao.
 */
public final class BarcodeResultCallback implements l_2 {
    public final int kind;
    public final Object value;

    public BarcodeResultCallback(Object obj, int i) {
        this.kind = i;
        this.value = obj;
    }

    @Override // gj.l_2
    public final Object invoke(Object obj) {
        int i = this.kind;
        Object obj2 = this.value;
        switch (i) {
            case 0:
                return AppSettings.gson.toJson((HashSet) obj2);
            case 1:
                // The stored value comes first and the incoming Integer second.
                return QuestionBarcodeViewModel.allowScanNewCheck((Integer) obj2, (Integer) obj);
            case 2:
                return QuestionBarcodeViewModel.denyNextCheck((Boolean) obj2, (HashSet) obj);
            default:
                ((ChatMessageDao) obj2).handle((d_2) obj);
                return vi.l_2.a;
        }
    }
}

package com.renravik.drivers.questions;

import androidx.annotation.Keep;

import com.renravik.drivers.util.AppSettings;
import ye.o_2;
import ze.b_2;

@Keep
public final class DynamicSummaryQuestionSummary {

    /**
     * Private, with no other constructor shown, so instances come only from deserialization.
     */
    private DynamicSummaryQuestionSummary() {
    }

    public final String toJson() {
        String json = AppSettings.gson.i(this);
        return json;
    }

    @b_2("items")
    private o_2 items;

}

/*
 * Wraps a summary's items as a raw JsonArray and writes itself back to JSON through
 * AppSettings.gson.
 */
package com.renravik.drivers.questions;

import androidx.annotation.Keep;

import com.renravik.drivers.util.AppSettings;
import com.google.gson.JsonArray;
import com.google.gson.annotations.SerializedName;

@Keep
public final class DynamicSummaryQuestionSummary {

    private DynamicSummaryQuestionSummary() {
    }

    public final String toJson() {
        String json = AppSettings.gson.toJson(this);
        return json;
    }

    @SerializedName("items")
    private JsonArray items;

}

/*
 * Holds one label, type and value of a summary, all as strings. It is written out as a JsonObject
 * tree or a JSON string through AppSettings.gson.
 */
package com.renravik.drivers.questions;

import androidx.annotation.Keep;

import com.renravik.drivers.util.AppSettings;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

@Keep
public final class DynamicSummaryQuestionValueItem {

    // Public entry point to the private constructor; the marker argument is ignored
    public DynamicSummaryQuestionValueItem(DefaultConstructorMarker marker) {
        this();
    }

    private DynamicSummaryQuestionValueItem() {
    }

    // Static setters used to fill the private fields from outside the class
    public static final void access$setLabel$p(DynamicSummaryQuestionValueItem item, String label) {
        item.label = label;
    }

    public static final void access$setType$p(DynamicSummaryQuestionValueItem item, String type) {
        item.type = type;
    }

    public static final void access$setValue$p(DynamicSummaryQuestionValueItem item, String value) {
        item.value = value;
    }

    /**
     * getAsJsonObject expects an object tree. The result can be added straight into a JsonArray
     * without reparsing.
     */
    public final JsonObject toJsonObject() {
        return AppSettings.gson.toJsonTree(this).getAsJsonObject();
    }

    public final String toJsonString() {
        String json = AppSettings.gson.toJson(this);
        return json;
    }

    @SerializedName("label")
    private String label;

    @SerializedName("type")
    private String type;

    @SerializedName("value")
    private String value;

    public final String getLabel() {
        return this.label;
    }

    public final String getType() {
        return this.type;
    }

    public final String getValue() {
        return this.value;
    }
}

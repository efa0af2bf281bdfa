/*
 * Holds one reference entry of a summary: a checkout key, flag, foreign id, label and type as
 * strings, plus an array of ignoreValues. Fields are private with getters only. Inside this class
 * they are written only by the static access$ setters and by the JSON mapping. The item can be
 * written either as a JsonObject tree or as a JSON string through AppSettings.gson.
 */
package com.renravik.drivers.questions;

import androidx.annotation.Keep;

import com.renravik.drivers.util.AppSettings;
import kotlin.jvm.internal.DefaultConstructorMarker;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

@Keep
public final class DynamicSummaryQuestionReferenceItem {

    // Public entry point to the private constructor; the marker argument is ignored
    public DynamicSummaryQuestionReferenceItem(DefaultConstructorMarker marker) {
        this();
    }

    private DynamicSummaryQuestionReferenceItem() {
    }

    // Static setters used to fill the private fields from outside the class
    public static final void access$setCheckoutKey$p(DynamicSummaryQuestionReferenceItem item, String checkoutKey) {
        item.checkoutKey = checkoutKey;
    }

    public static final void access$setFlag$p(DynamicSummaryQuestionReferenceItem item, String flag) {
        item.flag = flag;
    }

    public static final void access$setForeignId$p(DynamicSummaryQuestionReferenceItem item, String foreignId) {
        item.foreignId = foreignId;
    }

    /**
     * Stores the given array itself, so later changes the caller makes to that array show through
     * getIgnoreValues.
     */
    public static final void access$setIgnoreValues$p(DynamicSummaryQuestionReferenceItem item, String[] ignoreValues) {
        item.ignoreValues = ignoreValues;
    }

    public static final void access$setLabel$p(DynamicSummaryQuestionReferenceItem item, String label) {
        item.label = label;
    }

    public static final void access$setType$p(DynamicSummaryQuestionReferenceItem item, String type) {
        item.type = type;
    }

    /**
     * The tree form lets the item go into a JsonArray or JsonObject without parsing a string.
     * getAsJsonObject throws if the serialized tree is not an object.
     */
    public final JsonObject toJsonObject() {
        return AppSettings.gson.toJsonTree(this).getAsJsonObject();
    }

    public final String toJsonString() {
        String json = AppSettings.gson.toJson(this);
        return json;
    }

    @SerializedName("checkoutKey")
    private String checkoutKey;

    @SerializedName("flag")
    private String flag;

    @SerializedName("foreignId")
    private String foreignId;

    /**
     * Stays null when no ignoreValues were given, and getIgnoreValues returns that null unchanged.
     */
    @SerializedName("ignoreValues")
    private String[] ignoreValues;

    @SerializedName("label")
    private String label;

    @SerializedName("type")
    private String type;

    public final String getCheckoutKey() {
        return this.checkoutKey;
    }

    public final String getFlag() {
        return this.flag;
    }

    public final String getForeignId() {
        return this.foreignId;
    }

    public final String[] getIgnoreValues() {
        return this.ignoreValues;
    }

    public final String getLabel() {
        return this.label;
    }

    public final String getType() {
        return this.type;
    }
}

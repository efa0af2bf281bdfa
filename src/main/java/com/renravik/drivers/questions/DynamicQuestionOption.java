/*
 * Carries the per-question settings read from a dynamic question's options JSON: limits on length,
 * value and picture count, defaults, display hints and raw JSON blocks. Most fields are boxed
 * Boolean, Integer or Float, so an absent key leaves null, and callers must treat null as a third
 * state. Getters come in two kinds. Most return the boxed value as it is, while those that return
 * int, float or boolean unbox it after a null check and throw when the key was absent. Nested
 * structures stay as JsonObject or JsonArray and are handed out unchanged for the caller to
 * interpret.
 */
package com.renravik.drivers.questions;

import androidx.annotation.Keep;

import com.renravik.drivers.util.AppSettings;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

@Keep
public final class DynamicQuestionOption {

    // Public entry point to the private constructor; the marker argument is ignored
    public DynamicQuestionOption(DefaultConstructorMarker marker) {
        this();
    }

    private DynamicQuestionOption() {
    }

    public final String toJson() {
        String json = AppSettings.gson.toJson(this);
        return json;
    }

    /**
     * Boxed types let null mark a missing key, which a primitive false or 0 could not tell apart
     * from an explicit value.
     */
    @SerializedName("alphanumerical")
    Boolean isAlphanumerical;

    @SerializedName("amountLabel")
    String amountLabel;

    /**
     * customer is private and is the only field with a setter; the other fields are
     * package-private.
     */
    @SerializedName("customer")
    private String customer;

    @SerializedName("isDocument")
    Boolean isDocument;

    @SerializedName("requireHigherMileage")
    Boolean requireHigherMileage;

    @SerializedName("allowEmojis")
    Boolean allowEmojis;

    @SerializedName("allowManualInput")
    Boolean allowManualInput;

    @SerializedName("allowSelectFuture")
    Boolean allowSelectFuture;

    @SerializedName("allowSelectPast")
    Boolean allowSelectPast;

    @SerializedName("autoFill")
    Boolean autoFill;

    @SerializedName("category")
    String category;

    @SerializedName("code")
    Integer code;

    @SerializedName("color")
    String color;

    @SerializedName("currentDateByDefault")
    Boolean currentDateByDefault;

    @SerializedName("currentTimeByDefault")
    Boolean currentTimeByDefault;

    /**
     * Kept as a raw JsonObject, so any keys the JSON holds survive; getCustomOption looks up
     * single entries in it.
     */
    @SerializedName("customOptions")
    JsonObject customOptions;

    @SerializedName("defaultBackground")
    Integer defaultBackground;

    @SerializedName("defaultValue")
    String defaultValue;

    @SerializedName("denyReason")
    String denyReason;

    @SerializedName("descField")
    String descField;

    @SerializedName("description")
    String description;

    @SerializedName("diffWarning")
    Integer diffWarning;

    @SerializedName("doNotPrefillWithZero")
    Boolean doNotPrefillWithZero;

    @SerializedName("entries")
    Integer entries;

    @SerializedName("externalId")
    String externalId;

    @SerializedName("flag")
    String flag;

    @SerializedName("format")
    Integer format;

    @SerializedName("freightDocumentId")
    String freightDocumentId;

    @SerializedName("icon")
    String icon;

    @SerializedName("label")
    String label;

    @SerializedName("maxBarcodes")
    Integer maxBarcodes;

    @SerializedName("maxDifference")
    Integer maxDifference;

    @SerializedName("openPhotoDetailActivity")
    Boolean openPhotoDetailActivity;

    @SerializedName("overrideBackground")
    String overrideBackground;

    @SerializedName("password")
    Boolean password;

    @SerializedName("predefinedImageEffect")
    String predefinedImageEffect;

    @SerializedName("prefillDelivered")
    Integer prefillDelivered;

    @SerializedName("prefillReceived")
    Integer prefillReceived;

    @SerializedName("quantityField")
    String quantityField;

    @SerializedName("regex")
    String regex;

    @SerializedName("requireAll")
    Boolean requireAll;

    @SerializedName("saveTo")
    String saveTo;

    @SerializedName("saveToPref")
    Boolean saveToPref;

    @SerializedName("saveTrailerId")
    Boolean saveTrailerId;

    @SerializedName("showDeliveredColumn")
    Boolean showDeliveredColumn;

    @SerializedName("showReceivedColumn")
    Boolean showReceivedColumn;

    @SerializedName("singleColumn")
    Boolean singleColumn;

    @SerializedName("startOnCamera")
    Boolean startOnCamera;

    @SerializedName("title")
    String title;

    @SerializedName("type")
    String type;

    @SerializedName("usePicker")
    Boolean usePicker;

    @SerializedName("checkedByDefault")
    Boolean checkedByDefault;

    /**
     * decimals and the length, picture and value limits below are read through getters that throw
     * when the key is absent, so read them only when the JSON is known to supply them.
     */
    @SerializedName("decimals")
    Integer decimals;

    @SerializedName("maxLength")
    Integer maxLength;

    @SerializedName("maxPictures")
    Integer maxPictures;

    /**
     * Float, so a JSON value such as 12.5 keeps its fraction; getMaxValue returns it as a
     * primitive float.
     */
    @SerializedName("maxValue")
    Float maxValue;

    @SerializedName("decimalsRequired")
    Integer decimalsRequired;

    @SerializedName("minLength")
    Integer minLength;

    @SerializedName("minPictures")
    Integer minPictures;

    @SerializedName("minValue")
    Float minValue;

    @SerializedName("uppercase")
    Boolean uppercase;

    /**
     * These arrays pass through without interpretation; this class does not check the shape of
     * their elements.
     */
    @SerializedName("emballageItems")
    JsonArray emballageItems;

    @SerializedName("emballageKey")
    String emballageKey;

    @SerializedName("excludedDriverIDs")
    JsonArray excludedDriverIDs;

    @SerializedName("summaryItems")
    JsonArray summaryItems;

    @SerializedName("visibleItems")
    JsonArray visibleItems;


    @SerializedName("allowPickFromGallery")
    Boolean allowPickFromGallery;

    @SerializedName("autoSubmit")
    Boolean autoSubmit;

    @SerializedName("saveId")
    Boolean saveId;

    /**
     * Returns null in two cases: when there is no customOptions object, or when it has no entry
     * for key. A JSON null entry comes back as JsonNull. Example: with customOptions {"a":1}, key
     * "a" gives the primitive 1 and key "b" gives null. A null key throws.
     */
    public final JsonElement getCustomOption(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        JsonObject customOptions = this.customOptions;
        JsonElement option = customOptions != null ? customOptions.get(key) : null;
        return option;
    }

    public final JsonObject getCustomOptions() {
        return customOptions;
    }

    public final int getDecimals() {
        Integer decimals = this.decimals;
        // Unboxes after the null check: decimals 2 returns 2, while a missing decimals key throws
        // instead of returning 0.
        Intrinsics.checkNotNull(decimals);
        return decimals;
    }

    public final JsonArray getEmballageItems() {
        return emballageItems;
    }

    public final JsonArray getExcludedDriverIDs() {
        return excludedDriverIDs;
    }

    /**
     * Length limits follow the same rule: minLength 3 and maxLength 10 come back as 3 and 10, and
     * an absent limit throws.
     */
    public final int getMaxLength() {
        Integer maxLength = this.maxLength;
        Intrinsics.checkNotNull(maxLength);
        return maxLength;
    }

    /**
     * Picture limits unbox in the same way and throw when absent.
     */
    public final int getMaxPictures() {
        Integer maxPictures = this.maxPictures;
        Intrinsics.checkNotNull(maxPictures);
        return maxPictures;
    }

    /**
     * A missing maxValue or minValue throws rather than yielding 0.0.
     */
    public final float getMaxValue() {
        Float maxValue = this.maxValue;
        Intrinsics.checkNotNull(maxValue);
        return maxValue;
    }

    public final int getMinLength() {
        Integer minLength = this.minLength;
        Intrinsics.checkNotNull(minLength);
        return minLength;
    }

    public final int getMinPictures() {
        Integer minPictures = this.minPictures;
        Intrinsics.checkNotNull(minPictures);
        return minPictures;
    }

    public final float getMinValue() {
        Float minValue = this.minValue;
        Intrinsics.checkNotNull(minValue);
        return minValue;
    }

    public final JsonArray getSummaryItems() {
        return summaryItems;
    }

    public final JsonArray getVisibleItems() {
        return visibleItems;
    }

    /**
     * From here on most getters return the boxed field unchanged, so null means the key was
     * absent, and Boolean results need a null-aware test such as Boolean.TRUE.equals.
     */
    public final Boolean getAllowEmojis() {
        return this.allowEmojis;
    }

    public final Boolean getAllowManualInput() {
        return this.allowManualInput;
    }

    public final Boolean getAllowSelectFuture() {
        return this.allowSelectFuture;
    }

    public final Boolean getAllowSelectPast() {
        return this.allowSelectPast;
    }

    public final String getAmountLabel() {
        return this.amountLabel;
    }

    public final Boolean getAutoFill() {
        return this.autoFill;
    }

    public final String getCategory() {
        return this.category;
    }

    /**
     * Unlike the getters around it, code unboxes to int and throws when absent.
     */
    public final int getCode() {
        Integer code = this.code;
        Intrinsics.checkNotNull(code);
        return code;
    }

    public final String getColor() {
        return this.color;
    }

    public final Boolean getCurrentDateByDefault() {
        return this.currentDateByDefault;
    }

    public final Boolean getCurrentTimeByDefault() {
        return this.currentTimeByDefault;
    }

    public final String getCustomer() {
        return this.customer;
    }

    /**
     * defaultBackground is an Integer while overrideBackground is a String, so the two background
     * settings arrive in different forms.
     */
    public final Integer getDefaultBackground() {
        return this.defaultBackground;
    }

    public final String getDefaultValue() {
        return this.defaultValue;
    }

    public final String getDenyReason() {
        return this.denyReason;
    }

    public final String getDescField() {
        return this.descField;
    }

    public final String getDescription() {
        return this.description;
    }

    public final Integer getDiffWarning() {
        return this.diffWarning;
    }

    public final Boolean getDoNotPrefillWithZero() {
        return this.doNotPrefillWithZero;
    }

    public final Integer getEntries() {
        return this.entries;
    }

    public final String getExternalId() {
        return this.externalId;
    }

    public final String getFlag() {
        return this.flag;
    }

    public final Integer getFormat() {
        return this.format;
    }

    public final String getFreightDocumentId() {
        return this.freightDocumentId;
    }

    public final String getIcon() {
        return this.icon;
    }

    public final String getLabel() {
        return this.label;
    }

    public final Integer getMaxBarcodes() {
        return this.maxBarcodes;
    }

    public final Integer getMaxDifference() {
        return this.maxDifference;
    }

    public final String getOverrideBackground() {
        return this.overrideBackground;
    }

    public final Boolean getPassword() {
        return this.password;
    }

    public final String getPredefinedImageEffect() {
        return this.predefinedImageEffect;
    }

    public final Integer getPrefillDelivered() {
        return this.prefillDelivered;
    }

    public final Integer getPrefillReceived() {
        return this.prefillReceived;
    }

    public final String getQuantityField() {
        return this.quantityField;
    }

    public final String getRegex() {
        return this.regex;
    }

    public final Boolean getRequireAll() {
        return this.requireAll;
    }

    public final Boolean getRequireHigherMileage() {
        return this.requireHigherMileage;
    }

    public final String getSaveTo() {
        return this.saveTo;
    }

    public final Boolean getSaveToPref() {
        return this.saveToPref;
    }

    public final Boolean getSaveTrailerId() {
        return this.saveTrailerId;
    }

    public final Boolean getSingleColumn() {
        return this.singleColumn;
    }

    public final Boolean getStartOnCamera() {
        return this.startOnCamera;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getType() {
        return this.type;
    }

    public final Boolean getUsePicker() {
        return this.usePicker;
    }

    /**
     * autoSubmit, checkedByDefault and uppercase unbox and throw when absent, unlike
     * isAlphanumerical and isDocument, which return Boolean and may return null.
     */
    public final boolean isAutoSubmit() {
        Boolean autoSubmit = this.autoSubmit;
        Intrinsics.checkNotNull(autoSubmit);
        return autoSubmit;
    }

    public final Boolean isAlphanumerical() {
        return this.isAlphanumerical;
    }

    public final boolean isCheckedByDefault() {
        Boolean checkedByDefault = this.checkedByDefault;
        Intrinsics.checkNotNull(checkedByDefault);
        return checkedByDefault;
    }

    /**
     * Returns the stored decimalsRequired value as an int and throws when it is absent.
     */
    public final int isDecimalsRequired() {
        Integer decimalsRequired = this.decimalsRequired;
        Intrinsics.checkNotNull(decimalsRequired);
        return decimalsRequired;
    }

    public final Boolean isDocument() {
        return this.isDocument;
    }

    public final boolean isUppercase() {
        Boolean uppercase = this.uppercase;
        Intrinsics.checkNotNull(uppercase);
        return uppercase;
    }

    /**
     * The only setter in the class, so customer is the one field that code outside the package can
     * change after mapping.
     */
    public final void setCustomer(String customer) {
        this.customer = customer;
    }
}

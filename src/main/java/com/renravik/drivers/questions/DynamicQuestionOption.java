package com.renravik.drivers.questions;

import androidx.annotation.Keep;

import com.renravik.drivers.util.AppSettings;
import app.collections.g_2;
import sa.i6_2;
import ye.o_2;
import ye.r_2;
import ye.t_2;
import ze.b_2;

@Keep
public final class DynamicQuestionOption {

    // Public entry point to the private constructor; the marker argument is ignored
    public DynamicQuestionOption(g_2 marker) {
        // Delegates to the private constructor; every option field starts null, since none has an
        // initializer.
        this();
    }

    private DynamicQuestionOption() {
    }

    public final String toJson() {
        String json = AppSettings.gson.i(this);
        return json;
    }

    /**
     * All options are boxed types, so a key missing from the JSON leaves null instead of false or
     * 0; getters returning Boolean, Integer or String pass that null straight on.
     */
    @b_2("alphanumerical")
    Boolean isAlphanumerical;

    @b_2("amountLabel")
    String amountLabel;

    @b_2("customer")
    private String customer;

    @b_2("isDocument")
    Boolean isDocument;

    @b_2("requireHigherMileage")
    Boolean requireHigherMileage;

    @b_2("allowEmojis")
    Boolean allowEmojis;

    @b_2("allowManualInput")
    Boolean allowManualInput;

    @b_2("allowSelectFuture")
    Boolean allowSelectFuture;

    @b_2("allowSelectPast")
    Boolean allowSelectPast;

    @b_2("autoFill")
    Boolean autoFill;

    @b_2("category")
    String category;

    @b_2("code")
    Integer code;

    @b_2("color")
    String color;

    @b_2("currentDateByDefault")
    Boolean currentDateByDefault;

    @b_2("currentTimeByDefault")
    Boolean currentTimeByDefault;

    @b_2("customOptions")
    t_2 customOptions;

    @b_2("defaultBackground")
    Integer defaultBackground;

    @b_2("defaultValue")
    String defaultValue;

    @b_2("denyReason")
    String denyReason;

    @b_2("descField")
    String descField;

    @b_2("description")
    String description;

    @b_2("diffWarning")
    Integer diffWarning;

    @b_2("doNotPrefillWithZero")
    Boolean doNotPrefillWithZero;

    @b_2("entries")
    Integer entries;

    @b_2("externalId")
    String externalId;

    @b_2("flag")
    String flag;

    @b_2("format")
    Integer format;

    @b_2("freightDocumentId")
    String freightDocumentId;

    @b_2("icon")
    String icon;

    @b_2("label")
    String label;

    @b_2("maxBarcodes")
    Integer maxBarcodes;

    @b_2("maxDifference")
    Integer maxDifference;

    @b_2("openPhotoDetailActivity")
    Boolean openPhotoDetailActivity;

    @b_2("overrideBackground")
    String overrideBackground;

    @b_2("password")
    Boolean password;

    @b_2("predefinedImageEffect")
    String predefinedImageEffect;

    @b_2("prefillDelivered")
    Integer prefillDelivered;

    @b_2("prefillReceived")
    Integer prefillReceived;

    @b_2("quantityField")
    String quantityField;

    @b_2("regex")
    String regex;

    @b_2("requireAll")
    Boolean requireAll;

    @b_2("saveTo")
    String saveTo;

    @b_2("saveToPref")
    Boolean saveToPref;

    @b_2("saveTrailerId")
    Boolean saveTrailerId;

    @b_2("showDeliveredColumn")
    Boolean showDeliveredColumn;

    @b_2("showReceivedColumn")
    Boolean showReceivedColumn;

    @b_2("singleColumn")
    Boolean singleColumn;

    @b_2("startOnCamera")
    Boolean startOnCamera;

    @b_2("title")
    String title;

    @b_2("type")
    String type;

    @b_2("usePicker")
    Boolean usePicker;

    @b_2("checkedByDefault")
    Boolean checkedByDefault;

    @b_2("decimals")
    Integer decimals;

    @b_2("maxLength")
    Integer maxLength;

    @b_2("maxPictures")
    Integer maxPictures;

    @b_2("maxValue")
    Float maxValue;

    @b_2("decimalsRequired")
    Integer decimalsRequired;

    @b_2("minLength")
    Integer minLength;

    @b_2("minPictures")
    Integer minPictures;

    @b_2("minValue")
    Float minValue;

    @b_2("uppercase")
    Boolean uppercase;

    @b_2("emballageItems")
    o_2 emballageItems;

    @b_2("emballageKey")
    String emballageKey;

    @b_2("excludedDriverIDs")
    o_2 excludedDriverIDs;

    @b_2("summaryItems")
    o_2 summaryItems;

    @b_2("visibleItems")
    o_2 visibleItems;


    @b_2("allowPickFromGallery")
    Boolean allowPickFromGallery;

    @b_2("autoSubmit")
    Boolean autoSubmit;

    @b_2("saveId")
    Boolean saveId;

    /**
     * Returns null both when customOptions is absent and when it has no entry under the key; the
     * key itself must not be null.
     */
    public final r_2 getCustomOption(String key) {
        i6_2.i(key, "key");
        t_2 customOptions = this.customOptions;
        r_2 option = customOptions != null ? customOptions.D(key) : null;
        return option;
    }

    public final t_2 getCustomOptions() {
        return customOptions;
    }

    /**
     * Returns a primitive after the i6_2.f check, so call it only when "decimals" was present in
     * the JSON; the same rule holds for getMaxLength, getMaxPictures, getMinLength,
     * getMinPictures, getMaxValue, getMinValue and getCode.
     */
    public final int getDecimals() {
        Integer decimals = this.decimals;
        i6_2.f(decimals);
        return decimals;
    }

    public final o_2 getEmballageItems() {
        return emballageItems;
    }

    public final o_2 getExcludedDriverIDs() {
        return excludedDriverIDs;
    }

    public final int getMaxLength() {
        Integer maxLength = this.maxLength;
        i6_2.f(maxLength);
        return maxLength;
    }

    public final int getMaxPictures() {
        Integer maxPictures = this.maxPictures;
        i6_2.f(maxPictures);
        return maxPictures;
    }

    public final float getMaxValue() {
        Float maxValue = this.maxValue;
        i6_2.f(maxValue);
        return maxValue;
    }

    public final int getMinLength() {
        Integer minLength = this.minLength;
        i6_2.f(minLength);
        return minLength;
    }

    public final int getMinPictures() {
        Integer minPictures = this.minPictures;
        i6_2.f(minPictures);
        return minPictures;
    }

    public final float getMinValue() {
        Float minValue = this.minValue;
        i6_2.f(minValue);
        return minValue;
    }

    public final o_2 getSummaryItems() {
        return summaryItems;
    }

    public final o_2 getVisibleItems() {
        return visibleItems;
    }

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

    public final int getCode() {
        Integer code = this.code;
        i6_2.f(code);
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
     * Boolean options unboxed here and in isCheckedByDefault and isUppercase pass through i6_2.f
     * first; a missing key means the check runs on null.
     */
    public final boolean isAutoSubmit() {
        Boolean autoSubmit = this.autoSubmit;
        i6_2.f(autoSubmit);
        return autoSubmit;
    }

    public final Boolean isAlphanumerical() {
        return this.isAlphanumerical;
    }

    public final boolean isCheckedByDefault() {
        Boolean checkedByDefault = this.checkedByDefault;
        i6_2.f(checkedByDefault);
        return checkedByDefault;
    }

    /**
     * Despite the "is" prefix, this returns the Integer count stored under "decimalsRequired",
     * checked with i6_2.f like the other primitive getters.
     */
    public final int isDecimalsRequired() {
        Integer decimalsRequired = this.decimalsRequired;
        i6_2.f(decimalsRequired);
        return decimalsRequired;
    }

    public final Boolean isDocument() {
        return this.isDocument;
    }

    public final boolean isUppercase() {
        Boolean uppercase = this.uppercase;
        i6_2.f(uppercase);
        return uppercase;
    }

    public final void setCustomer(String customer) {
        this.customer = customer;
    }
}

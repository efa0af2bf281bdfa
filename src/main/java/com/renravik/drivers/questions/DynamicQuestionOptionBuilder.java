/*
 * Produces a DynamicQuestionOption that carries only nine settings: length bounds, decimal
 * settings, value bounds, picture counts and an icon. Each builder field is copied straight across
 * with no checks between minimum and maximum, and every other option field is set to null
 * explicitly. Callers assign the public fields and then call build. DynamicQuestionAnswerBuilder
 * calls it with no fields set when an answer has no options.
 */
package com.renravik.drivers.questions;

public final class DynamicQuestionOptionBuilder {
    /**
     * Text length bounds; null leaves the option without a bound.
     */
    public Integer minLength;
    public Integer maxLength;
    /**
     * Copied as-is into decimals and decimalsRequired; no check ties the two together.
     */
    public Integer decimals;
    public Integer decimalsRequired;
    /**
     * Float bounds, copied unchanged; a minValue above maxValue is not rejected here.
     */
    public Float maxValue;
    public Float minValue;
    /**
     * Picture count bounds, copied unchanged.
     */
    public Integer minPictures;
    public Integer maxPictures;
    /**
     * The only non-numeric setting the builder carries over.
     */
    public String icon;

    /**
     * Each call creates a new option object, so one builder can produce several independent
     * options.
     */
    public final DynamicQuestionOption build() {
        // Every remaining field is then set to null by hand, so the result does not depend on what
        // this constructor leaves in them.
        DynamicQuestionOption dynamicQuestionOption = new DynamicQuestionOption(null);
        dynamicQuestionOption.defaultValue = null;
        dynamicQuestionOption.checkedByDefault = null;
        dynamicQuestionOption.minLength = this.minLength;
        dynamicQuestionOption.maxLength = this.maxLength;
        dynamicQuestionOption.regex = null;
        dynamicQuestionOption.uppercase = null;
        dynamicQuestionOption.decimals = this.decimals;
        dynamicQuestionOption.decimalsRequired = this.decimalsRequired;
        dynamicQuestionOption.maxValue = this.maxValue;
        dynamicQuestionOption.minValue = this.minValue;
        dynamicQuestionOption.minPictures = this.minPictures;
        dynamicQuestionOption.maxPictures = this.maxPictures;
        dynamicQuestionOption.code = null;
        dynamicQuestionOption.description = null;
        dynamicQuestionOption.icon = this.icon;
        dynamicQuestionOption.color = null;
        dynamicQuestionOption.label = null;
        dynamicQuestionOption.title = null;
        dynamicQuestionOption.saveTo = null;
        dynamicQuestionOption.flag = null;
        dynamicQuestionOption.descField = null;
        dynamicQuestionOption.quantityField = null;
        dynamicQuestionOption.openPhotoDetailActivity = null;
        dynamicQuestionOption.freightDocumentId = null;
        dynamicQuestionOption.autoSubmit = null;
        dynamicQuestionOption.category = null;
        dynamicQuestionOption.defaultBackground = null;
        dynamicQuestionOption.overrideBackground = null;
        dynamicQuestionOption.startOnCamera = null;
        dynamicQuestionOption.maxBarcodes = null;
        dynamicQuestionOption.isAlphanumerical = null;
        dynamicQuestionOption.saveTrailerId = null;
        dynamicQuestionOption.emballageItems = null;
        dynamicQuestionOption.visibleItems = null;
        dynamicQuestionOption.requireAll = null;
        dynamicQuestionOption.autoFill = null;
        dynamicQuestionOption.saveToPref = null;
        dynamicQuestionOption.showDeliveredColumn = null;
        dynamicQuestionOption.showReceivedColumn = null;
        dynamicQuestionOption.emballageKey = null;
        dynamicQuestionOption.allowPickFromGallery = null;
        dynamicQuestionOption.customOptions = null;
        dynamicQuestionOption.saveId = null;
        dynamicQuestionOption.entries = null;
        dynamicQuestionOption.type = null;
        dynamicQuestionOption.prefillDelivered = null;
        dynamicQuestionOption.prefillReceived = null;
        // The customer is cleared through its setter, not by a direct field write like the others.
        dynamicQuestionOption.setCustomer(null);
        dynamicQuestionOption.allowEmojis = null;
        dynamicQuestionOption.maxDifference = null;
        dynamicQuestionOption.allowSelectFuture = null;
        dynamicQuestionOption.allowSelectPast = null;
        dynamicQuestionOption.currentDateByDefault = null;
        dynamicQuestionOption.currentTimeByDefault = null;
        dynamicQuestionOption.doNotPrefillWithZero = null;
        dynamicQuestionOption.summaryItems = null;
        dynamicQuestionOption.amountLabel = null;
        dynamicQuestionOption.diffWarning = null;
        dynamicQuestionOption.allowManualInput = null;
        dynamicQuestionOption.format = null;
        dynamicQuestionOption.externalId = null;
        dynamicQuestionOption.denyReason = null;
        dynamicQuestionOption.excludedDriverIDs = null;
        dynamicQuestionOption.password = null;
        dynamicQuestionOption.isDocument = null;
        dynamicQuestionOption.singleColumn = null;
        dynamicQuestionOption.predefinedImageEffect = null;
        dynamicQuestionOption.usePicker = null;
        dynamicQuestionOption.requireHigherMileage = null;
        return dynamicQuestionOption;
    }
}

/*
 * Backs a barcode question. It keeps a set of scanned barcodes and the current question, and
 * derives LiveData for limits and validation from the options JSON of the question's first answer.
 * Barcodes come in three ways: manual entry, a camera scan, or restoring a saved answer string
 * through setAnswer. stringAnswer turns the set back into that same JSON array form. Every public
 * derived getter builds a new Transformations chain on each call, so callers should keep the
 * LiveData it returns. The option-based values emit nothing until setQuestion has given _question
 * a value.
 */
package com.renravik.drivers.questions.viewmodel;

import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.renravik.drivers.model.Answer;
import com.renravik.drivers.model.Question;
import com.renravik.drivers.questions.model.ScannedBarcode;
import com.renravik.drivers.util.AppLog;
import com.renravik.drivers.util.AppSettings;

import java.util.HashSet;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;

import androidx.lifecycle.Transformations;

public class QuestionBarcodeViewModel extends AndroidViewModel {
    /**
     * Starts with an empty set, so getValue is non-null at first. The add and remove methods
     * change this same instance and then set it again to notify observers.
     */
    private final MutableLiveData<HashSet<ScannedBarcode>> _barcodes = new MutableLiveData<>(new HashSet<>());

    private final MutableLiveData<Question> _question=new MutableLiveData<>();
    public MutableLiveData<String> manualInput = new MutableLiveData<>();

    public QuestionBarcodeViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * A negative max means no limit. With count 2 and max 3 the result is true; with count 3 and
     * max 3 it is false; with max -1 it is always true.
     */
    static Boolean allowScanNewCheck(Integer barcodeCount, Integer max){
        return max<0||barcodeCount<max;
    }

    /**
     * Here only -1 counts as unlimited. For example, 5 gives true, 1 gives false and -1 gives
     * true.
     */
    private static Boolean allowsMultiple(Integer maxBarcodes) {
        return maxBarcodes>1||maxBarcodes==-1;
    }

    private static Integer countBarcodes(HashSet<ScannedBarcode> scannedBarcodes) {
        return scannedBarcodes!=null?scannedBarcodes.size():0;
    }

    /**
     * scannedBarcodes must be non-null, since size is called on it directly.
     */
    static Boolean denyNextCheck(Boolean required, HashSet<ScannedBarcode> scannedBarcodes) {
        return required && scannedBarcodes.size()<1;
    }

    /**
     * A missing answer gives an empty object, so every option lookup falls back to its default.
     */
    private static JsonObject optionsFrom(Answer firstAnswer) {
        return firstAnswer!=null?firstAnswer.getOptions():new JsonObject();
    }

    private static Boolean alphanumericalOf(JsonObject options) {
        return options.has("alphanumerical") && options.get("alphanumerical").getAsBoolean();
    }

    private static Integer minLengthOf(JsonObject options) {
        return options.has("minLength") ? options.get("minLength").getAsInt() : -1;
    }

    /**
     * A null question is treated as required.
     */
    private static Boolean isQuestionRequired(Question question) {
        return question==null||question.isRequired();
    }

    /**
     * Assumes the question has at least one answer; get(0) throws on an empty list.
     */
    private static Answer firstAnswerOf(Question question) {
        return question!=null?question.getAnswers().get(0):null;
    }

    /**
     * Each new count rebuilds the inner map over a fresh maxBarcodes chain, so the result reflects
     * both the current count and the current option.
     */
    private LiveData<Boolean> allowScanNewLive(LiveData<Integer> countLive){
        return Transformations.switchMap(countLive, count -> Transformations.map(maxBarcodes(), max -> allowScanNewCheck(count, max)));
    }

    public LiveData<Integer> barcodeCount() {
        return Transformations.map(barcodes(), scannedBarcodes -> countBarcodes(scannedBarcodes));
    }

    private static Integer maxFrom(JsonObject options) {
        // A missing "maxBarcodes" key gives -1, which both allowScanNewCheck and allowsMultiple
        // treat as unlimited.
        return options.has("maxBarcodes") ? options.get("maxBarcodes").getAsInt() : -1;
    }

    private LiveData<Boolean> allowMultipleOf(LiveData<Integer> maxBarcodes){
        return Transformations.map(maxBarcodes, max -> allowsMultiple(max));
    }

    private LiveData<Answer> answerOf(LiveData<Question> questionLive) {
        return Transformations.map(questionLive, question -> firstAnswerOf(question));
    }

    private LiveData<JsonObject> optionsOf(LiveData<Answer> answerLive){
        return Transformations.map(answerLive, firstAnswer -> optionsFrom(firstAnswer));
    }

    private LiveData<Integer> maxBarcodesOf(LiveData<JsonObject> optionsLive){
        return Transformations.map(optionsLive, options -> maxFrom(options));
    }

    private LiveData<Boolean> denyNextOf(LiveData<Boolean> required){
        return Transformations.switchMap(required, isRequired -> Transformations.map(barcodes(), scannedBarcodes -> denyNextCheck(isRequired, scannedBarcodes)));
    }

    private LiveData<Integer> minLengthOf(LiveData<JsonObject> optionsLive){
        return Transformations.map(optionsLive, options -> minLengthOf(options));
    }

    private LiveData<Boolean> alphanumericalOf(LiveData<JsonObject> optionsLive){
        return Transformations.map(optionsLive, options -> alphanumericalOf(options));
    }

    private LiveData<Boolean> isQuestionRequired(LiveData<Question> questionLive){
        return Transformations.map(questionLive, question -> isQuestionRequired(question));
    }

    private LiveData<String> stringAnswerOf(LiveData<HashSet<ScannedBarcode>> barcodesLive) {
        // The allowMultiple value only gates emission, so nothing is emitted until a question is
        // set. The output is always the whole set as a JSON array, in HashSet iteration order
        // rather than insertion order.
        return Transformations.switchMap(barcodesLive, scannedBarcodes -> Transformations.map(allowMultiple(), multiple -> AppSettings.gson.toJson(scannedBarcodes)));
    }


    /**
     * A value already present (compared by text) is not added, does not notify observers and is
     * not logged. No maxBarcodes check happens here.
     */
    public void enteredManualBarcode(String value){
        HashSet<ScannedBarcode> existing = _barcodes.getValue();
        ScannedBarcode scanned = new ScannedBarcode(value, ScannedBarcode.BarcodeSource.MANUAL);
        if(existing.add(scanned)){
            _barcodes.setValue(existing);
            AppLog.debug("QUESTION_BARCODE", String.format(Locale.getDefault(),
                    "scanned barcode %s source: %s, %d barcodes in total",
                    scanned.getValue(), scanned.getSource().toString(), existing.size()));
        }
    }

    /**
     * Returns the new barcode, or null when a barcode with the same text is already in the set.
     */
    public ScannedBarcode scannedBarcode(String value){
        HashSet<ScannedBarcode> existing = _barcodes.getValue();
        Log.d("QUESTION_BARCODE", value);
        ScannedBarcode scanned = new ScannedBarcode(value, ScannedBarcode.BarcodeSource.CAMERA);
        if(existing.add(scanned)){
            _barcodes.setValue(existing);
            AppLog.debug("QUESTION_BARCODE", String.format(Locale.getDefault(),
                    "scanned barcode %s source: %s, %d barcodes in total",
                    scanned.getValue(), scanned.getSource().toString(), existing.size()));
            return scanned;
        }
        return null;
    }

    /**
     * Removal matches by text, so passing a barcode with the same value but a different source
     * still removes the stored entry.
     */
    public boolean removeBarcode(ScannedBarcode barcode) {
        HashSet<ScannedBarcode> existing = barcodes().getValue();
        boolean result = existing!=null && existing.remove(barcode);
        if (result){
            _barcodes.setValue(existing);
            AppLog.debug("QUESTION_BARCODE", String.format("removed barcode %s source: %s",
                    barcode.getValue(), barcode.getSource()));
        }
        return result;
    }

    /**
     * Setting the question starts emission of every derived value that depends on options.
     */
    public void setQuestion(Question question){
        _question.setValue(question);
        // result is not used
        question.getAnswers().get(0).getOptions();
    }

    public LiveData<Question> question() {
        return _question;
    }

    public LiveData<Answer> answer() {
        return answerOf(question());
    }

    /**
     * A null or empty string leaves the current set untouched. Otherwise the set is replaced by a
     * new one parsed from a JSON array of value/source/scannedAt objects, like the output of
     * stringAnswer. Duplicate values in the array collapse into one entry.
     */
    public void setAnswer(String stringAnswerJson) {
        if(!TextUtils.isEmpty(stringAnswerJson)) {
            HashSet<ScannedBarcode> fromAnswer=new HashSet<>();
            JsonArray result=AppSettings.gson.fromJson(stringAnswerJson, JsonArray.class);
            for(JsonElement option:result) {
                fromAnswer.add(AppSettings.gson
                        .fromJson(option.toString(), ScannedBarcode.class));
            }
            _barcodes.setValue(fromAnswer);
        }
    }

    public LiveData<Boolean> isRequired() {
        return isQuestionRequired(question());
    }

    /**
     * The chain runs from the question to its first answer, then to the options, then to the
     * "maxBarcodes" key.
     */
    public LiveData<Integer> maxBarcodes() {
        return maxBarcodesOf(options());
    }

    public LiveData<JsonObject> options() {
        return optionsOf(answer());
    }

    public LiveData<Boolean> denyNext(){
        return denyNextOf(isRequired());
    }

    public LiveData<Boolean> allowScanNew(){
        return allowScanNewLive(barcodeCount());
    }

    public LiveData<Boolean> allowMultiple(){
        return allowMultipleOf(maxBarcodes());
    }

    public LiveData<Integer> minLength() {
        return minLengthOf(options());
    }

    public LiveData<Boolean> alphanumerical() {
        return alphanumericalOf(options());
    }

    public LiveData<String> stringAnswer() {
        return stringAnswerOf(barcodes());
    }

    public LiveData<HashSet<ScannedBarcode>> barcodes() {
        return _barcodes;
    }

    public MutableLiveData<String> getManualInput() {
        return manualInput;
    }

    /**
     * This replaces the field itself, so observers attached to the previous LiveData do not see
     * later manual input.
     */
    public void setManualInput(MutableLiveData<String> manualInput) {
        this.manualInput = manualInput;
    }
}

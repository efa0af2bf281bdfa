/*
 * Drives a draw-on-image question. It holds the question, the bitmap the user saved, and one-shot
 * Boolean signals for clear, undo, save, reset and the reset dialog. Each signal is raised to true
 * by its action method and must be lowered by the matching after* method once the UI has handled
 * it. Label, description, options and the background image are derived from the question's first
 * answer through Transformations. isSaved reports whether a bitmap is currently stored.
 */
package com.renravik.drivers.questions.viewmodel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.renravik.drivers.model.Answer;
import com.renravik.drivers.model.Question;
import com.renravik.drivers.util.GlobalHelper;

import nl.filogic.drivers.R;

import com.google.gson.JsonObject;

import androidx.lifecycle.Transformations;

public class QuestionDrawOnImageViewModel extends ViewModel {
    /**
     * All signals start false. LiveData redelivers its last value to a new observer, so a signal
     * left true would replay its action, for example after a configuration change.
     */
    private final MutableLiveData<Boolean> _isSet = new MutableLiveData<>(false);
    private final MutableLiveData<Bitmap> _savedBitmap = new MutableLiveData<>();
    private final MutableLiveData<Boolean> _onReset = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> _shouldShowResetDialog = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> _shouldClear = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> _shouldUndo = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> _shouldSave = new MutableLiveData<>(false);
    private final MutableLiveData<Question> _question = new MutableLiveData<>();

    /**
     * Builds a new chain on each call, and it emits only after setQuestion.
     */
    public LiveData<Answer> getAnswer() {
        return this.answerOfQuestion(this._question);
    }

    public void afterClear() {
        this._shouldClear.setValue(false);
    }

    public void afterReset() {
        this._onReset.setValue(false);
    }

    public void afterSave() {
        this._shouldSave.setValue(false);
    }

    public void afterShowResetDialog() {
        this._shouldShowResetDialog.setValue(false);
    }

    public void afterUndo() {
        this._shouldUndo.setValue(false);
    }

    /**
     * Unlike setAnswer, this accepts null, and a null value turns isSaved false.
     */
    public void bitmapSaved(Bitmap bitmap) {
        this._savedBitmap.setValue(bitmap);
    }

    /**
     * The saved bitmap is dropped before the clear signal is raised, so isSaved is already false
     * when shouldClear fires; reset follows the same order with onReset.
     */
    public void clear() {
        this._savedBitmap.setValue(null);
        this._shouldClear.setValue(true);
    }

    /**
     * The bitmaps are decoded again on every options emission, inside a map function that runs on
     * the main thread.
     */
    public LiveData<Bitmap> getBackgroundOptionBitmap(final Context context) {
        return Transformations.map(this.optionsFromAnswer(this.getAnswer()), options -> backgroundBitmapOf(this, context, options));
    }

    /** The background for the given options (ImageTimerCallback kind 0). */
    public static Bitmap backgroundBitmapOf(QuestionDrawOnImageViewModel viewModel, Context context, JsonObject options) {
            // Both bitmaps are decoded even when the override is the one returned.
            Bitmap backgroundOptionBitmap = viewModel.getBackgroundOptionBitmap(context, options, R.drawable.damage_blueprint);
            Bitmap overrideOptionBitmap = viewModel.getOverrideOptionBitmap(options);
            // an override background takes precedence over the default one
            return overrideOptionBitmap != null ? overrideOptionBitmap : backgroundOptionBitmap;
    }

    public LiveData<String> getDescription() {
        return this.descriptionFromQuestion(this._question);
    }

    public LiveData<String> getLabel() {
        return this.labelFromQuestion(this._question);
    }

    public LiveData<JsonObject> getOptions() {
        return this.optionsFromAnswer(this.getAnswer());
    }

    public LiveData<Boolean> isSaved() {
        return this.isSavedAnswer(this._savedBitmap);
    }

    public void isSetChanged(boolean isSet) {
        this._isSet.setValue(isSet);
    }

    public void reset() {
        this._savedBitmap.setValue(null);
        this._onReset.setValue(true);
    }

    public void save() {
        this._shouldSave.setValue(true);
    }

    /**
     * A null bitmap is ignored, so any earlier saved bitmap is kept.
     */
    public void setAnswer(Bitmap bitmap) {
        if (bitmap != null)
            this._savedBitmap.setValue(bitmap);
    }

    public void setQuestion(Question question) {
        this._question.setValue(question);
    }

    public void showResetDialog() {
        this._shouldShowResetDialog.setValue(true);
    }

    public void undo() {
        this._shouldUndo.setValue(true);
    }

    public LiveData<Boolean> isSet() {
        return this._isSet;
    }

    public LiveData<Boolean> onReset() {
        return this._onReset;
    }

    public LiveData<Question> question() {
        return this._question;
    }

    public LiveData<Bitmap> savedBitmap() {
        return this._savedBitmap;
    }

    public LiveData<Boolean> shouldClear() {
        return this._shouldClear;
    }

    public LiveData<Boolean> shouldSave() {
        return this._shouldSave;
    }

    public LiveData<Boolean> shouldShowResetDialog() {
        return this._shouldShowResetDialog;
    }

    public LiveData<Boolean> shouldUndo() {
        return this._shouldUndo;
    }

    private LiveData<Answer> answerOfQuestion(LiveData<Question> questionLive) {
        // Requires a non-null question with at least one answer; get(0) throws on an empty list.
        return Transformations.map(questionLive, question -> question.getAnswers().get(0));
    }

    private LiveData<String> descriptionFromQuestion(LiveData<Question> questionLive) {
        return Transformations.map(questionLive, Question::getDescription);
    }

    private LiveData<String> labelFromQuestion(LiveData<Question> questionLive) {
        return Transformations.map(questionLive, Question::getLabel);
    }

    private LiveData<Boolean> isSavedAnswer(LiveData<Bitmap> savedAnswerLive) {
        // Maps a null bitmap to false and any bitmap to true.
        return Transformations.map(savedAnswerLive, bitmap -> bitmap != null);
    }

    private LiveData<JsonObject> optionsFromAnswer(LiveData<Answer> answerLive) {
        return Transformations.map(answerLive, Answer::getOptions);
    }

    /**
     * A non-zero "defaultBackground" resource id is used when present. A zero id, a missing key,
     * or a value that getAsInt cannot read falls back to defaultOption.
     */
    private Bitmap getBackgroundOptionBitmap(Context context, JsonObject options, int defaultOption) {
        if(options.has("defaultBackground"))
            try{
                int resId=options.get("defaultBackground").getAsInt();
                if(resId!=0)
                    return BitmapFactory.decodeResource(context.getResources(), resId);
            }catch (Exception e){
                // ignore and use the default background
            }
        return BitmapFactory.decodeResource(context.getResources(), defaultOption);
    }

    /**
     * Returns null when the key is missing or the string fails the Base64 check. BitmapFactory
     * also returns null for bytes it cannot decode, and in each of these cases the default
     * background is used.
     */
    private Bitmap getOverrideOptionBitmap(JsonObject options) {
        if (options.has("overrideBackground")) {
            String base64 = options.get("overrideBackground").getAsString();
            if (GlobalHelper.isBase64String(base64)) {
                byte[] bytes = Base64.decode(base64.getBytes(), Base64.DEFAULT);
                return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            }
        }
        return null;
    }


}

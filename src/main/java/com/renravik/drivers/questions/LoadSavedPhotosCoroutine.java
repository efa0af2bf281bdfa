/*
 * Rebuilds a photo fragment's saved-photo list from the stored answer, a JSON array of objects
 * with absolutePath and an optional contentUri. The body sets the view model's loading flag,
 * clears the list, then adds each entry whose file exists and deletes the rest, and clears the
 * loading flag at the end. invoke runs that body directly, since nothing in it suspends.
 */
package com.renravik.drivers.questions;

import android.net.Uri;

import com.renravik.drivers.questions.model.SavedPhoto;
import com.renravik.drivers.util.AppLogger;

import app.context.Continuation2;

import coroutines.SuspendBlock;

import functions.SuspendFunction2;

import java.io.File;

import com.google.gson.JsonElement;
import json.BarcodeResult;

import support.ResultChecks;

import suspension.SuspendMarker;

import com.renravik.drivers.util.OptionsReader;
import tasks.TaskScope;

import values.NoResult;

public final class LoadSavedPhotosCoroutine extends SuspendBlock implements SuspendFunction2 {
    public final QuestionPhotoFragment fragment;
    public final BarcodeResult answers;

    public LoadSavedPhotosCoroutine(QuestionPhotoFragment questionPhotoFragment, BarcodeResult barcodeResult, Continuation2 continuation2) {
        super(2, continuation2);
        this.fragment = questionPhotoFragment;
        this.answers = barcodeResult;
    }

    @Override
    public final Continuation2 create(Object obj, Continuation2 continuation2) {
        // The scope argument is ignored; the copy only needs the fragment and the answers.
        return new LoadSavedPhotosCoroutine(this.fragment, this.answers, continuation2);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        LoadSavedPhotosCoroutine coroutine = (LoadSavedPhotosCoroutine) create((TaskScope) obj, (Continuation2) obj2);
        NoResult result = NoResult.INSTANCE;
        coroutine.invokeSuspend(result);
        return result;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        SuspendMarker suspendMarker = SuspendMarker.COROUTINE_SUSPENDED;
        ResultChecks.throwIfFailure(obj);
        int requestCode = QuestionPhotoFragment.NO_REQUEST;
        QuestionPhotoFragment questionPhotoFragment = this.fragment;
        questionPhotoFragment.getViewModel().setLoading(true);
        // The list is cleared first, so running this again does not add duplicates.
        questionPhotoFragment.getViewModel().clearPhotoList();
        for (JsonElement answerOption : (Iterable<JsonElement>) this.answers) {
            String absolutePath = answerOption.asObject().getMember("absolutePath").asString();
            File file = new File(absolutePath);
            String contentUri = OptionsReader.readString("contentUri", answerOption.asObject());
            // A missing contentUri gives a SavedPhoto with a null Uri.
            Uri parse = contentUri != null ? Uri.parse(contentUri) : null;
            // A path that exists but is a directory fails isFile and is treated like a missing
            // file.
            if (!file.getAbsoluteFile().isFile() || !file.exists()) {
                // Missing files are removed from the saved set rather than just skipped, and each
                // one is logged.
                questionPhotoFragment.getViewModel().deleteSavedPhoto(new SavedPhoto(file.getAbsolutePath(), parse));
                AppLogger.warn("QuestionPhotoFragment", "file at path " + file.getAbsoluteFile() + " does not exist");
            } else {
                questionPhotoFragment.getViewModel().addSavedPhoto(new SavedPhoto(file.getAbsolutePath(), parse));
            }
        }
        questionPhotoFragment.getViewModel().setLoading(false);
        return NoResult.INSTANCE;
    }
}

/*
 * Coroutine body that ScangarooQuestionFragment.loadPreviews launches on its lifecycle scope. It
 * sets the view model to loading, empties the photo list, adds one SavedPhoto per JSON entry whose
 * absolutePath names an existing file, then clears the loading flag. create makes a fresh instance
 * carrying the same fragment and entries, and invoke runs that instance's body straight through.
 */
package com.renravik.drivers.questions;

import com.renravik.drivers.questions.model.SavedPhoto;
import com.renravik.drivers.questions.viewmodel.QuestionScangarooViewModel;
import com.renravik.drivers.util.AppLogger;

import java.io.File;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;


/// Fills the fragment's view model with the stored photo files that still exist on disk.
public final class PhotoPreviewLoader extends SuspendLambda implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final ScangarooQuestionFragment fragment;

    public final com.google.gson.JsonArray photoEntries;

    public PhotoPreviewLoader(ScangarooQuestionFragment fragment, com.google.gson.JsonArray photoEntries, Continuation completion) {
        super(2, completion);
        this.fragment = fragment;
        this.photoEntries = photoEntries;
    }

    @Override
    public Continuation create(Object value, Continuation completion) {
        return new PhotoPreviewLoader(fragment, photoEntries, completion);
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        PhotoPreviewLoader loader = (PhotoPreviewLoader) create(scope, continuation);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend never suspends, so all photos are added before invoke returns Unit.
        loader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        int companionId = ScangarooQuestionFragment.COMPANION_ID;
        ScangarooQuestionFragment target = this.fragment;
        target.getViewModel().setLoading(true);
        target.getViewModel().clearPhotoList();

        // Each entry must be a JSON object with a string absolutePath; any other shape throws
        // here.
        for (com.google.gson.JsonElement entry : (Iterable<com.google.gson.JsonElement>) photoEntries) {
            String pathAsJson = entry.getAsJsonObject().get("absolutePath").getAsString();

            File file = new File(pathAsJson);

            // Missing paths and directories are skipped with a warning, so the preview list can be
            // shorter than the stored array.
            if (file.getAbsoluteFile().isFile() && file.exists()) {
                QuestionScangarooViewModel viewModel = target.getViewModel();
                String path = file.getAbsolutePath();
                viewModel.addSavedPhoto(new SavedPhoto(path));
            } else {
                AppLogger.warn("QuestionFragment", "file at path " + file.getAbsoluteFile() + " does not exist");
            }
        }

        target.getViewModel().setLoading(false);
        return Unit.INSTANCE;
    }
}

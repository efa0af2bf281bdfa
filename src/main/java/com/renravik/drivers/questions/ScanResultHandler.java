/*
 * Connects the question fragment's photo screens to its view model and stored answer. onPhotoSaved
 * opens the detail activity for one saved photo and passes it every current photo path, the entity
 * flag and the foreign id. onActivityResult picks its branch from kind: kind 0 takes a returned
 * path string, saves it as the answer and reloads the previews. Any other kind copies each output
 * Uri from the scanner result into a new file, adds it to the view model and saves the answer
 * again after each photo, stopping at the picture limit. Both branches need the fragment's
 * currentAnswer to be set before a result arrives.
 */
package com.renravik.drivers.questions;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import com.renravik.drivers.model.Answer;
import com.renravik.drivers.questions.model.SavedPhoto;
import com.renravik.drivers.util.AppLogger;

import androidx.activity.result.ActivityResult;
import androidx.core.content.IntentCompat;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;




import nl.filogic.drivers.R;


import app.photos.PhotoCallback;


import kotlin.jvm.internal.Intrinsics;
import android.text.TextUtils;

public final class ScanResultHandler implements PhotoCallback {
    /**
     * Set at construction; 0 selects the photo-list branch of onActivityResult and any other value
     * selects the scan-output branch.
     */
    public final int kind;
    public final ScangarooQuestionFragment fragment;

    public ScanResultHandler(ScangarooQuestionFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onPhotoSaved(SavedPhoto savedPhoto) {
        int marker = ScangarooQuestionFragment.COMPANION_ID;
        ScangarooQuestionFragment this$0 = fragment;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Intrinsics.checkNotNull(savedPhoto);
        Intent intent = new Intent(this$0.requireActivity(), QuestionScangarooDetailActivity.class);
        // The intent carries a Uri for the file built by PhotoFiles.uriForFile, and also the raw
        // path as an extra.
        intent.setData(PhotoFiles.uriForFile(this$0.getContext(), new File(savedPhoto.getPath())));
        intent.putExtra("nl.filogic.drivers.EXTRA_ABSOLUTE_PATH", savedPhoto.getPath());
        // The whole current path array is passed along with this photo's path.
        intent.putExtra("nl.filogic.drivers.EXTRA_PHOTOS_PATH_ARRAY", this$0.getViewModel().filePathArray());
        intent.putExtra("nl.filogic.drivers.EXTRA_ENTITY_FLAG", this$0.flag);
        intent.putExtra("nl.filogic.drivers.EXTRA_ENTITY_FOREIGN_ID", this$0.foreignId);
        this$0.photoLauncher.launch(intent);
    }

    public final void onActivityResult(Object obj) {
        int mode = kind;
        ScangarooQuestionFragment this$0 = fragment;
        // kind 0 handles the returned photo list, any other kind the scanner output
        switch (mode) {
            case 0:
                ActivityResult result = (ActivityResult) obj;
                int photoMarker = ScangarooQuestionFragment.COMPANION_ID;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(result, "result");
                // -1 is Activity.RESULT_OK; cancelled or failed results change nothing.
                if (result.getResultCode() == -1) {
                    Intent intent = result.getData();
                    String stringExtra = intent != null ? intent.getStringExtra("nl.filogic.drivers.EXTRA_PHOTOS_PATH_ARRAY") : null;
                    // A missing or empty path extra leaves both the list and the answer as they
                    // were.
                    if (!TextUtils.isEmpty(stringExtra)) {
                        // The list is cleared before the new answer is saved, so the reload shows
                        // only the returned paths.
                        this$0.getViewModel().clearPhotoList();
                        Answer answer = this$0.currentAnswer;
                        // Without a currentAnswer this throws instead of saving.
                        if (answer == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("currentAnswer");
                            throw null;
                        }
                        this$0.saveAnswer(stringExtra, answer);
                        // The reloaded list is read back in the fragment's scope.
                        this$0.loadPreviews();
                        return;
                    }
                    return;
                }
                return;
            default:
                ActivityResult activityResult = (ActivityResult) obj;
                int scanMarker = ScangarooQuestionFragment.COMPANION_ID;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter(activityResult, "result");
                if (activityResult.getResultCode() == -1) {
                    Intent intent2 = activityResult.getData();
                    if (intent2 != null) {
                        ArrayList uris;
                        // From API 33 the typed IntentCompat lookup is used; older versions use
                        // the untyped intent call.
                        if (Build.VERSION.SDK_INT >= 33) {
                            uris = IntentCompat.getParcelableArrayListExtra(intent2, "output", Uri.class);
                        } else {
                            uris = intent2.getParcelableArrayListExtra("output");
                        }
                        // A result with no "output" list is handled as an empty one, so the loop
                        // does nothing.
                        if (uris == null) {
                            uris = new ArrayList();
                        }
                        AppLogger.debug("QuestionFragment", "onScangarooResult() called with " + uris.size() + " paths...");
                        List list = uris;
                        Iterator it = list.iterator();
                        while (it.hasNext()) {
                            Uri uri2 = (Uri) it.next();
                            // The limit is checked before each copy: with a maximum of 5, four
                            // saved photos and three incoming, the first is copied, the second
                            // triggers the toast and the rest are dropped.
                            if (((List) this$0.getViewModel().getSavedPhotos().getValue()).size() == this$0.getViewModel().getMaxPictures()) {
                                Toast.makeText(this$0.requireContext(), this$0.getString(R.string.question_scangaroo_max_scans_reached), 0).show();
                                return;
                            }
                            AppLogger.debug("QuestionFragment", "Processing input uri: " + uri2.getPath());
                            // Each input gets its own new output Uri from the view model.
                            Uri createOutputUri = this$0.getViewModel().createOutputUri(this$0.requireContext());
                            AppLogger.debug("QuestionFragment", new StringBuilder("Created output uri: ")
                                    .append(createOutputUri != null ? createOutputUri.getPath() : null).toString());
                            PhotoFiles.copy(this$0.requireContext(), uri2, createOutputUri);
                            String absolutePath = PhotoFiles.pathFromUri(this$0.requireContext(), createOutputUri);
                            AppLogger.debug("QuestionFragment", "Absolute path of copied image: " + absolutePath);
                            // If no file path can be resolved for the copy, the photo is neither
                            // added nor saved.
                            if (absolutePath != null) {
                                SavedPhoto savedPhoto = new SavedPhoto(PhotoFiles.pathFromUri(this$0.requireContext(), createOutputUri));
                                this$0.getViewModel().addSavedPhoto(savedPhoto);
                                String stringAnswer = this$0.getViewModel().getStringAnswer();
                                Answer answer2 = this$0.currentAnswer;
                                if (answer2 == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("currentAnswer");
                                    throw null;
                                }
                                // The answer is saved after every added photo, so photos copied
                                // before the limit stop are already stored.
                                this$0.saveAnswer(stringAnswer, answer2);
                            }
                        }
                        return;
                    }
                    return;
                }
                return;
        }
    }
}

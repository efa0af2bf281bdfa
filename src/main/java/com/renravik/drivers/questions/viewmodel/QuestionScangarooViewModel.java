/*
 * Holds the state of a scan question's page: the list of saved scans and a loading flag, both as
 * StateFlows, plus the minimum and maximum read from the first answer's options. Scans are added
 * one at a time. filePathArray and getStringAnswer turn the list into paths or into the answer
 * JSON, and createOutputUri makes a new MediaStore image entry to copy a scan into.
 */
package com.renravik.drivers.questions.viewmodel;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.lifecycle.ViewModel;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.renravik.drivers.model.Answer;
import com.renravik.drivers.model.Question;
import com.renravik.drivers.questions.model.SavedPhoto;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * The photos of a Scangaroo question: the scans copied into the app's pictures, the question's
 * limits (the first answer's "minPictures" and "maxPictures"), and the answer as a JSON array of
 * {"absolutePath": ...} objects.
 */
public final class QuestionScangarooViewModel extends ViewModel {
    /**
     * Null until setQuestion is called; until then options() is empty, giving no maximum and a
     * minimum of 0.
     */
    private Question question;
    private final MutableStateFlow<List<SavedPhoto>> savedPhotos = StateFlowKt.MutableStateFlow(new ArrayList<>());
    private final MutableStateFlow<Boolean> loading = StateFlowKt.MutableStateFlow(false);

    public void setQuestion(Question question) {
        this.question = question;
    }

    private JsonObject options() {
        // Each missing level (no question, no answers or no options) gives an empty object, so
        // lookups see a missing key.
        if (question == null || question.getAnswers() == null || question.getAnswers().isEmpty()) {
            return new JsonObject();
        }
        Answer first = question.getAnswers().get(0);
        return first.getOptions() != null ? first.getOptions() : new JsonObject();
    }

    private int intOption(String key, int fallback) {
        JsonElement element = options().get(key);
        // getAsInt also parses a numeric string; for example, "3" gives 3.
        return element == null || element.isJsonNull() ? fallback : element.getAsInt();
    }

    /** 0 or less means no limit. */
    public int getMaxPictures() {
        return intOption("maxPictures", 0);
    }

    /** Without a configured minimum a required question needs one scan. */
    public int getMinPictures() {
        // For example, a required question without minPictures needs 1 scan and an optional one
        // needs 0; a configured value such as 3 wins either way.
        return intOption("minPictures", question != null && question.isRequired() ? 1 : 0);
    }

    public int getPhotoCount() {
        return savedPhotos.getValue().size();
    }

    public StateFlow<List<SavedPhoto>> getSavedPhotos() {
        return savedPhotos;
    }

    public StateFlow<Boolean> isLoading() {
        return loading;
    }

    public void setLoading(boolean value) {
        loading.setValue(value);
    }

    /** A new list is emitted, so collectors see every added scan. */
    public void addSavedPhoto(SavedPhoto photo) {
        // StateFlow skips a value equal to the current one, so adding to the same list in place
        // would emit nothing.
        List<SavedPhoto> photos = new ArrayList<>(savedPhotos.getValue());
        photos.add(photo);
        savedPhotos.setValue(photos);
    }

    public void clearPhotoList() {
        savedPhotos.setValue(new ArrayList<>());
    }

    public String[] filePathArray() {
        List<SavedPhoto> photos = savedPhotos.getValue();
        String[] paths = new String[photos.size()];
        for (int i = 0; i < paths.length; i++) {
            // Kept in the same order as the saved list.
            paths[i] = photos.get(i).getPath();
        }
        return paths;
    }

    public String getStringAnswer() {
        JsonArray answer = new JsonArray();
        for (SavedPhoto photo : savedPhotos.getValue()) {
            JsonObject item = new JsonObject();
            item.addProperty("absolutePath", photo.getPath());
            answer.add(item);
        }
        // For example, two scans give [{"absolutePath":"a"},{"absolutePath":"b"}] with their
        // paths, and no scans give [].
        return answer.toString();
    }

    /** A new picture in Pictures/Routewise that a scan is copied into; null when it can't be made. */
    public Uri createOutputUri(Context context) {
        // The millisecond timestamp makes each name differ for scans made at different moments.
        String name = String.format(Locale.getDefault(), "SCAN-%d", System.currentTimeMillis());
        // "external_primary" is the primary shared volume on API 29 and up; older versions use the
        // external content Uri.
        Uri collection = Build.VERSION.SDK_INT >= 29
                ? MediaStore.Images.Media.getContentUri("external_primary")
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Images.Media.TITLE, name);
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // DATE_ADDED is stored in seconds, hence the division.
        values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        if (Build.VERSION.SDK_INT >= 29) {
            // RELATIVE_PATH exists from API 29 on; older versions leave the image in MediaStore's
            // default place.
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/Routewise");
        }
        // ContentResolver.insert returns null when the row can't be made.
        return context.getContentResolver().insert(collection, values);
    }
}

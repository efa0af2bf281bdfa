/*
 * Question state flows through a chain of Transformations.map: question to answers list, to first
 * answer, to its options JSON, to min and max picture counts. The saved photo list feeds
 * photoCount, the JSON answer and the path list. createOutputUri inserts a MediaStore row that the
 * camera can write the next capture into.
 */
package com.renravik.drivers.questions.viewmodel;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.renravik.drivers.model.Answer;
import com.renravik.drivers.model.Question;
import com.renravik.drivers.questions.BelreRioState;
import com.renravik.drivers.questions.model.SavedPhoto;
import com.renravik.drivers.util.AppLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.JsonObject;

import androidx.lifecycle.Transformations;

/**
 * Holds the state of a BelreRio photo question: the question, the photos saved so far, the URI of
 * the capture in progress and a loading flag. The picture limits come from the options of the
 * question's first answer.
 */
public class QuestionBelreRioViewModel extends AndroidViewModel {
    /**
     * Keys looked up in the options JSON of the question's first answer.
     */
    private static final String OPTION_MAX_PICTURES = "maxPictures";
    private static final String OPTION_MIN_PICTURES = "minPictures";

    private final MutableLiveData<Question> _question = new MutableLiveData<>();
    private final MutableLiveData<BelreRioState> _state = new MutableLiveData<>();
    private final MutableLiveData<String> _belreRioNetwork = new MutableLiveData<>();
    private final MutableLiveData<Uri> _currentPhotoUri = new MutableLiveData<>();
    /**
     * Starts as an empty list, so getValue stays non-null unless setSavedPhotos is given null.
     */
    private final MutableLiveData<List<SavedPhoto>> _savedPhotos = new MutableLiveData<>(new ArrayList<>());
    /**
     * Built once per instance, so observers share it; a null list counts as 0.
     */
    public final LiveData<Integer> photoCount = Transformations.map(_savedPhotos, QuestionBelreRioViewModel::countOf);
    private final MutableLiveData<Boolean> _isLoading = new MutableLiveData<>(false);

    public void setState(BelreRioState s) {
        _state.setValue(s);
    }

    public LiveData<BelreRioState> state() {
        return _state;
    }

    public void setQuestion(Question q) {
        _question.setValue(q);
    }

    public LiveData<Question> question() {
        return _question;
    }

    public void setBelreRioNetwork(String network) {
        _belreRioNetwork.setValue(network);
    }

    public LiveData<String> belreRioNetwork() {
        return _belreRioNetwork;
    }

    // -1 means no maximum is configured
    public int maxPictures() {
        // -1 is also returned when the mapped LiveData holds no value yet, so it cannot tell an
        // unset option from one not yet computed.
        Integer r = optionMaxPictures().getValue();
        return r == null ? -1 : r;
    }

    /**
     * Appends to the list instance already held rather than to a copy, so lists returned earlier
     * by getSavedPhotos grow as well. setValue is still called so observers are notified.
     */
    public void addSavedPhoto(SavedPhoto nSavedPhoto) {
        List<SavedPhoto> l = new ArrayList<>();
        if (_savedPhotos.getValue() != null) {
            l = _savedPhotos.getValue();
        }
        l.add(nSavedPhoto);
        _savedPhotos.setValue(l);
    }

    /**
     * Hands out the pending capture URI once and clears it, so a second call returns null until
     * setCurrentPhotoUri runs again.
     */
    public Uri getUriAndReset() {
        Uri u = _currentPhotoUri.getValue();
        _currentPhotoUri.setValue(null);

        return u;
    }

    public void setCurrentPhotoUri(Uri nUri) {
        _currentPhotoUri.setValue(nUri);
    }

    public List<SavedPhoto> getSavedPhotos() {
        // The empty fallback list is not stored, so adding to it does not change the saved photos.
        return _savedPhotos.getValue() != null ? _savedPhotos.getValue() : new ArrayList<>();
    }

    public void setSavedPhotos(List<SavedPhoto> nList) {
        _savedPhotos.setValue(nList);
    }

    public LiveData<List<SavedPhoto>> savedPhotos() {
        // Each call builds a new mapped LiveData, so a caller should observe the instance it got
        // rather than calling again.
        return Transformations.map(_savedPhotos, QuestionBelreRioViewModel::photosOrEmpty);
    }

    public void clearPhotoList() {
        List<SavedPhoto> l = new ArrayList<>();
        _savedPhotos.setValue(l);
    }

    public LiveData<Integer> optionMaxPictures() {
        // Like the other derived getters, this creates a fresh map chain down to _question on
        // every call.
        return Transformations.map(options(), QuestionBelreRioViewModel::maxPicturesOf);
    }

    public LiveData<Integer> optionMinPictures() {
        return Transformations.map(options(), QuestionBelreRioViewModel::minPicturesOf);
    }

    public LiveData<JsonObject> options() {
        // An answer that is missing or has no options becomes an empty JsonObject, so the min
        // and max lookups never receive null.
        return Transformations.map(answer(), QuestionBelreRioViewModel::optionsOf);
    }

    public LiveData<Answer> answer() {
        // Only the first answer is used; an empty list gives null, which optionsOf turns into
        // empty options.
        return Transformations.map(answers(), QuestionBelreRioViewModel::firstAnswerOrNull);
    }

    public LiveData<List<Answer>> answers() {
        return Transformations.map(_question, QuestionBelreRioViewModel::answersOrEmpty);
    }

    private static List<Answer> answersOrEmpty(Question q) {
        return q != null ? q.getAnswers() : new ArrayList<>();
    }

    // Returns -1 when the option is not set
    private static Integer maxPicturesOf(JsonObject o) {
        if (o.has(OPTION_MAX_PICTURES)) {
            return o.get(OPTION_MAX_PICTURES).getAsInt();
        }

        return -1;
    }

    // Returns -1 when the option is not set
    private static Integer minPicturesOf(JsonObject o) {
        if (o.has(OPTION_MIN_PICTURES)) {
            return o.get(OPTION_MIN_PICTURES).getAsInt();
        }

        return -1;
    }

    private static JsonObject optionsOf(Answer a) {
        return (a != null && a.getOptions() != null) ? a.getOptions() : new JsonObject();
    }

    private static Answer firstAnswerOrNull(List<Answer> l) {
        return l.size() > 0 ? (l.get(0)) : null;
    }

    private static Integer countOf(List<SavedPhoto> l) {
        return (l != null ? l.size() : 0);
    }

    private static List<SavedPhoto> photosOrEmpty(List<SavedPhoto> l) {
        return l == null ? new ArrayList<>() : l;
    }

    public QuestionBelreRioViewModel(Application application) {
        super(application);
    }

    /**
     * A null list is serialised as an empty array, giving "[]".
     */
    public String getStringAnswer() {
        return getStringAnswer(_savedPhotos.getValue() != null ? _savedPhotos.getValue() : new ArrayList<>());
    }

    /**
     * Two photos with paths a and b give [{"absolutePath":"a"},{"absolutePath":"b"}]. If building
     * the JSON fails, the error is logged and null is returned.
     */
    public String getStringAnswer(List<SavedPhoto> nSavedPhotos) {
        String paths = null;
        try {
            JSONArray ja = new JSONArray();
            for (SavedPhoto j : nSavedPhotos) {
                JSONObject jo = new JSONObject();
                jo.put("absolutePath", j.getPath());
                ja.put(jo);
            }
            paths = ja.toString();
        } catch (Exception e) {
            AppLog.errorWithException("QuestionPhotoFragment", "failed building json array", e, true);
        }
        return paths;
    }

    /**
     * Paths follow the order of the saved photo list.
     */
    public List<String> getFilePathArray() {
        ArrayList<String> paths = new ArrayList<>();
        for (SavedPhoto p : getSavedPhotos()) {
            paths.add(p.getPath());
        }
        return paths;
    }

    public void setLoading(boolean isLoading) {
        _isLoading.setValue(isLoading);
    }

    public LiveData<Boolean> isLoading() {
        return _isLoading;
    }

    /**
     * The display name and title are "IMG-" followed by the current time in milliseconds.
     * DATE_ADDED is stored in seconds, hence the division by 1000. ContentResolver.insert may
     * return null, and that is passed straight to the caller.
     */
    public Uri createOutputUri() {
        String timestamp = String.format(Locale.getDefault(), "IMG-%d", System.currentTimeMillis());
        // From Android Q the primary external volume is addressed explicitly; older versions use
        // the legacy external images URI.
        Uri collection = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY) : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ContentResolver resolver = getApplication().getContentResolver();

        ContentValues imageDetails = new ContentValues();
        imageDetails.put(MediaStore.Images.Media.DISPLAY_NAME, timestamp);
        imageDetails.put(MediaStore.Images.Media.TITLE, timestamp);
        imageDetails.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        imageDetails.put(MediaStore.Images.Media.DESCRIPTION, "foto gemaakt in de Routemark Drivers App");
        imageDetails.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        imageDetails.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);

        // RELATIVE_PATH and OWNER_PACKAGE_NAME exist only from API 29. Older devices get no
        // subfolder here, so the file goes wherever the provider places it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            imageDetails.put(MediaStore.Images.Media.RELATIVE_PATH, String.format("%s/Routemark/BelreRio", Environment.DIRECTORY_PICTURES));
            imageDetails.put(MediaStore.Images.Media.OWNER_PACKAGE_NAME, "nl.filogic.drivers");
        }

        return resolver.insert(collection, imageDetails);
    }
}

/*
 * Holds state for a photo detail screen. That state is the Uri on display, a loading flag that
 * startLoading sets and either onLoad callback clears, and a list of photo paths. getStringAnswer
 * serializes the path list to JSON. deletePicture removes the path last given to setOriginalPath,
 * so setOriginalPath must be called before it.
 */
package com.renravik.drivers.questions.viewmodel;

import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.renravik.drivers.util.AppLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;
import android.text.TextUtils;

public class QuestionBelreRioDetailViewModel extends AndroidViewModel {
    private final MutableLiveData<Uri> _uri=new MutableLiveData<>(null);
    private final MutableLiveData<Boolean> _isLoading=new MutableLiveData<>(Boolean.FALSE);
    /**
     * getPathList returns this same list, so callers can see and change its contents directly.
     */
    private final List<String> pathList = new ArrayList<>();
    private String originalPath;

    public QuestionBelreRioDetailViewModel(@NonNull Application application) {
        super(application);
    }

    public void startLoading(){
        _isLoading.setValue(true);
    }

    public void onLoadSuccess(){
        _isLoading.setValue(false);
    }

    public void onLoadFail(){
        _isLoading.setValue(false);
    }

    public LiveData<Boolean> isLoading(){
        return _isLoading;
    }

    public void setUri(Uri uri){
        _uri.setValue(uri);
    }

    public Uri getUri() {
        return _uri.getValue();
    }

    public List<String> getPathList() {
        return pathList;
    }

    /**
     * Replaces the contents of the list. Passing null or no arguments leaves it empty, and ("a",
     * "b") gives [a, b].
     */
    public void setPhotoPathArray(String... paths) {
        pathList.clear();
        if(paths!=null && paths.length>0)
            pathList.addAll(Arrays.asList(paths));
    }

    public LiveData<Uri> uri(){
        return _uri;
    }

    /**
     * For example, a list holding "/x.jpg" gives [{"absolutePath":"/x.jpg"}], and an empty list
     * gives "[]". Any exception is logged and null is returned.
     */
    public String getStringAnswer() {
        try {
            JSONArray photoUrls = new JSONArray();
            for (String path : pathList) {
                JSONObject object = new JSONObject();
                object.put("absolutePath", path);
                photoUrls.put(object);
            }
            return photoUrls.toString();
        }catch (Exception e){
            AppLog.errorWithException("QuestionPhotoFragment", "failed building json array", e,true);
        }
        return null;
    }

    /**
     * List.remove drops only the first matching path. originalPath is cleared either way, so a
     * second call removes nothing until setOriginalPath is called again.
     */
    public void deletePicture() {
        if (!TextUtils.isEmpty(originalPath)) {
            pathList.remove(originalPath);
        }
        originalPath = null;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

}

/*
 * Holds a list of photo paths and one selected original path for a detail screen, with the loading
 * flag and the current URI exposed as StateFlows. setPhotoPathArray replaces the list.
 * deletePicture removes the path set by setOriginalPath, and getStringAnswer serialises what
 * remains. startLoading sets the flag, and either onLoadSuccess or onLoadFail clears it.
 */
package com.renravik.drivers.questions.viewmodel;

import android.net.Uri;

import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;


import kotlin.jvm.internal.Intrinsics;
import android.text.TextUtils;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class QuestionScangarooDetailViewModel extends ViewModel {
    private String originalPath;
    private final List<String> pathList = new ArrayList<>();
    private final MutableStateFlow<Boolean> _isLoading = StateFlowKt.MutableStateFlow(false);
    private final MutableStateFlow<Uri> _uri = StateFlowKt.MutableStateFlow(null);

    public final void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    /**
     * Replaces the whole list; passing no paths leaves it empty. The array is copied first, so
     * later writes to it do not reach the list.
     */
    public final void setPhotoPathArray(String... paths) {
        this.pathList.clear();
        if (!(paths.length == 0)) {
            this.pathList.addAll((Collection) Arrays.asList(Arrays.copyOf(paths, paths.length)));
        }
    }

    /**
     * Produces the same JSON shape as the BelreRio answer, for example [{"absolutePath":"p"}], and
     * "[]" when the list is empty.
     */
    public final String getStringAnswer() {
        Iterable<String> answer = this.pathList;
        JsonArray barcodes = new JsonArray();
        for (String next : answer) {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("absolutePath", next);
            barcodes.add(jsonObject);
        }
        String b_1 = barcodes.toString();
        return b_1;
    }

    public final StateFlow<Boolean> isLoading() {
        return this._isLoading;
    }

    public final StateFlow<Uri> getUri() {
        return this._uri;
    }

    public final void setUri(Uri uri) {
        this._uri.setValue(uri);
    }

    /**
     * List.remove drops only the first matching entry. originalPath is then cleared, so a second
     * call removes nothing until a new original path is set. A null or empty path leaves the list
     * unchanged.
     */
    public final void deletePicture() {
        if (!TextUtils.isEmpty(this.originalPath)) {
            this.pathList.remove(this.originalPath);
        }
        this.originalPath = null;
    }

    /**
     * Both finishing methods set the same value, so the flag cannot tell success from failure.
     */
    public final void startLoading() {
        this._isLoading.setValue(true);
    }

    public final void onLoadSuccess() {
        this._isLoading.setValue(false);
    }

    public final void onLoadFail() {
        this._isLoading.setValue(false);
    }
}

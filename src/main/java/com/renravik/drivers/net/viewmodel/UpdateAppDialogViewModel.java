/*
 * Exposes download file size and progress to the UI as LiveData, both starting at 0, while the
 * setters post updates that may come from any thread.
 */
package com.renravik.drivers.net.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class UpdateAppDialogViewModel extends ViewModel {

    private final MutableLiveData<Integer> _fileSize;
    private final MutableLiveData<Integer> _progress;

    public UpdateAppDialogViewModel() {
        _progress = new MutableLiveData<>(0);
        _fileSize = new MutableLiveData<>(0);
    }

    /**
     * Called from the download thread of AppUpdateTask, so the values are posted to the main thread.
     */
    public void setFileSize(int fileSize) {
        this._fileSize.postValue(fileSize);
    }

    public void setProgress(int progress) {
        // postValue coalesces rapid updates: if several arrive before the main thread runs,
        // observers see only the last.
        this._progress.postValue(progress);
    }

    public LiveData<Integer> getFileSize() {
        // Returns the mutable instance typed as LiveData, so observers cannot set values without a
        // cast.
        return this._fileSize;
    }

    public LiveData<Integer> getProgress() {
        return this._progress;
    }
}

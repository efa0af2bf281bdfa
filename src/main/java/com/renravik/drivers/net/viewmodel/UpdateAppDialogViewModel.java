package com.renravik.drivers.net.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * Holds the file size and download progress shown by the update dialog. Observers see exposed
 * read-only LiveData.
 */
public class UpdateAppDialogViewModel extends ViewModel {

    private final MutableLiveData<Integer> _fileSize;
    private final MutableLiveData<Integer> _progress;

    /**
     * Both values start at 0 instead of null, so observers never receive a null Integer before the
     * first update.
     */
    public UpdateAppDialogViewModel() {
        _progress = new MutableLiveData<>(0);
        _fileSize = new MutableLiveData<>(0);
    }

    /**
     * setValue must be called on the main thread. Calling it from a background thread throws an
     * exception.
     */
    public void setFileSize(int fileSize) {
        this._fileSize.setValue(fileSize);
    }

    public void setProgress(int progress) {
        this._progress.setValue(progress);
    }

    public LiveData<Integer> getFileSize() {
        return this._fileSize;
    }

    public LiveData<Integer> getProgress() {
        return this._progress;
    }
}

/*
 * Immutable record of a photo's file path with an optional number or content Uri, where identity
 * rests on the path alone.
 */
package com.renravik.drivers.questions.model;

import android.net.Uri;

import androidx.annotation.NonNull;

public class SavedPhoto {
    private final Integer number;
    private final String path;
    private final Uri contentUri;

    /**
     * Each constructor fills only one of number and contentUri and leaves the other null, so
     * callers must null-check getNumber and getContentUri.
     */
    public SavedPhoto(@NonNull String path) {
        this.path = path;
        number=null;
        contentUri=null;
    }

    public SavedPhoto(String path, Integer number) {
        this.path = path;
        this.number = number;
        contentUri=null;
    }

    public SavedPhoto(@NonNull String path, Uri contentUri) {
        this.path = path;
        number=null;
        this.contentUri=contentUri;
    }

    /**
     * Equality and hashing use only the path, so two photos with the same path but a different
     * number or Uri count as one entry in a set or map.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        SavedPhoto object = (SavedPhoto) o;
        return path.equals(object.path);
    }

    public Uri getContentUri() {
        return contentUri;
    }

    @Override
    public int hashCode() {
        return path.hashCode();
    }

    public Integer getNumber() {
        return number;
    }

    public String getPath() {
        return path;
    }
}

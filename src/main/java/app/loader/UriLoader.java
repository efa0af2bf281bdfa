/*
 * Accepts android Uri models that MediaUris recognises as media URIs, but only on API level Q or
 * newer. For each one it returns a LoadRequest keyed by an ObjectKey of the URI and backed by a
 * UriDataFetcher, which gets both delegate loaders, the requested size, the options and the data
 * class.
 */
package app.loader;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import app.options.TranscodeOptions;

import app.cloud.command.LoadRequest;
import app.cloud.command.DataLoader;

import app.signature.ObjectKey;

import app.media.MediaUris;

/** Handles loading data from media {@link android.net.Uri}s on Android Q and later. */
public final class UriLoader implements DataLoader {
    public final Context context;
    public final DataLoader fileLoader;
    public final DataLoader streamLoader;
    public final Class dataClass;

    public UriLoader(
            Context context,
            DataLoader fileLoader,
            DataLoader streamLoader,
            Class dataClass) {
        // Only the application context is kept, not the caller's context.
        this.context = context.getApplicationContext();
        this.fileLoader = fileLoader;
        this.streamLoader = streamLoader;
        this.dataClass = dataClass;
    }

    @Override
    public final boolean handles(Object model) {
        // The cast assumes every model offered is a Uri; any other type throws ClassCastException.
        Uri uri = (Uri) model;
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && MediaUris.isMediaUri(uri);
    }

    @Override
    public final LoadRequest buildLoadData(
            Object model, int width, int height, TranscodeOptions options) {
        Uri uri = (Uri) model;
        return new LoadRequest(
                new ObjectKey(uri),
                new UriDataFetcher(context, fileLoader, streamLoader, uri, width, height, options, dataClass));
    }
}

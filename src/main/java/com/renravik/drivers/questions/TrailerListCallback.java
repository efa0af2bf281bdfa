/*
 * Callback with one method that receives a context and the loaded trailers.
 */
package com.renravik.drivers.questions;

import android.content.Context;

import java.util.ArrayList;

/**
 * Told when the trailer list has been fetched and stored (app.ui.SyncCallback, kind 2), with the
 * trailers now in the table.
 */
public interface TrailerListCallback {
    void onTrailersLoaded(Context context, ArrayList trailers);
}

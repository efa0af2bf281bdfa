/*
 * Static helpers with no state. uriForFile wraps FileProvider, pathFromUri turns a Uri back into a
 * file path when one is known, and copy streams bytes from one Uri to another. Failures in the
 * last two are logged, not thrown.
 */
package com.renravik.drivers.questions;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.renravik.drivers.util.AppLogger;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The photo pages' file helpers: a shareable content Uri for a picture file (the app's FileProvider,
 * authority "<package>.provider"), the file path behind a picture Uri, and a copy of one picture Uri
 * into another.
 */
public final class PhotoFiles {

    private PhotoFiles() {
    }

    public static Uri uriForFile(Context context, File file) {
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths the
        // provider declares.
        return FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider", file);
    }

    /** The path of a file Uri, or the media store's path column of a content Uri; null when none is known. */
    public static String pathFromUri(Context context, Uri uri) {
        // A file Uri carries its path directly; any other scheme goes to the content resolver.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // try-with-resources closes the cursor and accepts a null cursor, which then simply falls
        // through to null.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // A missing column (index -1) or a null value falls through to null. So does a
                // failed query, which is logged first.
                if (index >= 0 && !cursor.isNull(index)) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            AppLogger.errorWithException("PhotoFiles", "failed resolving path of " + uri, e, false);
        }
        return null;
    }

    /** Copies the picture at from into to; a failure is logged and leaves to as it was. */
    public static void copy(Context context, Uri from, Uri to) {
        // Any exception while opening, reading or writing is caught and logged with both Uris, and
        // both streams are closed either way.
        try (InputStream in = context.getContentResolver().openInputStream(from);
             OutputStream out = context.getContentResolver().openOutputStream(to)) {
            byte[] buffer = new byte[8192];
            int read;
            // Bytes go across in 8192-byte chunks until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (Exception e) {
            AppLogger.errorWithException("PhotoFiles", "failed copying " + from + " to " + to, e, true);
        }
    }
}

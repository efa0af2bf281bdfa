/*
 * Copies the value for the stored key from source into target whenever the accepted string is not
 * a suffix of that key; an empty string never copies, and a key absent from source stores null.
 */
package app.ui;

import androidx.collection.ArrayMap;

import app.receivers.AlertDialog2;

import j$.util.function.Consumer;

public final class LogQueryParams implements Consumer {
    public final String key;
    public final ArrayMap target;
    public final ArrayMap source;

    public LogQueryParams(ArrayMap arrayMap, ArrayMap arrayMap2, String key) {
        this.key = key;
        this.target = arrayMap;
        this.source = arrayMap2;
    }

    @Override
    public final void accept(Object obj) {
        String suffix = (String) obj;
        AlertDialog2 alertDialog2 = ActivityCodesFragment.activeDialog;
        String key = this.key;
        if (!key.endsWith(suffix)) {
            String value = (String) this.source.get(key);
            this.target.put(key, value);
        }
    }
}

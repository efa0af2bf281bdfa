/*
 * Keeps a string resource's name rather than its id and looks the id up by name only when resolve
 * is called.
 */
package com.renravik.drivers.questions;

import android.content.Context;

/// A label given by the name of a string resource, resolved against a context.
final class LabelKey {
    private final String key;

    private LabelKey(String key) {
        this.key = key;
    }

    /// Null for a null key.
    static LabelKey fromKey(String key) {
        return key == null ? null : new LabelKey(key);
    }

    /// The text of the string resource named by the key; the key itself, as the label's text, without
    /// a context or when no such resource exists.
    String resolve(Context context) {
        if (context == null) {
            return key;
        }
        // getIdentifier returns 0 when the app's package has no string of that name.
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? key : context.getString(id);
    }
}

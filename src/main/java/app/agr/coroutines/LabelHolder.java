/*
 * Holds a single mutable TextView reference for callers to set and read.
 */
package app.agr.coroutines;

import android.widget.TextView;

public final class LabelHolder {
    public TextView label;
}

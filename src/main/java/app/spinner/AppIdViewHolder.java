/*
 * Caches one drop-down row's views so recycled rows skip repeated lookups.
 */
package app.spinner;

import android.view.View;
import android.widget.TextView;

public final class AppIdViewHolder {
    public TextView appIdText;
    public View appIdContainer;
    public View statusWrapper;
}

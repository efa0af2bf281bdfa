/*
 * Holds one label TextView so an inflated row can be reused.
 */
package app.overlay;

import android.widget.TextView;

/**
 * ViewHolder pattern.
 */
public final class TextHolder
{
    public TextView label;
}

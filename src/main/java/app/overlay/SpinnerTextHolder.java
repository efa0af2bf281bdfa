/*
 * Cache for a drop-down row's label, kept in the row's tag by TextSpinnerAdapter.
 */
package app.overlay;

import android.widget.TextView;

/**
 * ViewHolder pattern.
 */
public final class SpinnerTextHolder
{
    public TextView label;
}

/*
 * Caches the four views of a vehicle drop-down row in the row's tag for VehicleSpinnerAdapter.
 */
package app.overlay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * ViewHolder pattern.
 */
public final class VehicleRowHolder
{
    public View container;
    public TextView name;
    public ImageView statusIcon;
    public View statusWrapper;
}

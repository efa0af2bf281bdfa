/*
 * Plain holder for four views of one item (icon, title, action and root), with no behavior.
 */
package app.overlay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewCache {
	public ImageView iconView;
	public TextView titleView;
	public View actionView;
	public View rootView;
}

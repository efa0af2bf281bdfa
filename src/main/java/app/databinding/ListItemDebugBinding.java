/*
 * Holds the four views of one log entry card, already found by the caller; it stores them and
 * returns the card as root, with no inflation or lookup of its own.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/** View binding of list_item_debug, one entry of the log viewer (DriverListAdapter). */
public final class ListItemDebugBinding implements ViewBinding {
    public final CardView root;
    public final ImageView icon;
    public final TextView message;
    public final TextView title;

    /**
     * Views are stored as given; a null argument is kept, and getRoot returns null if root is.
     */
    public ListItemDebugBinding(CardView root, ImageView icon, TextView message, TextView title) {
        this.root = root;
        this.icon = icon;
        this.message = message;
        this.title = title;
    }

    @Override
    public View getRoot() {
        return root;
    }
}

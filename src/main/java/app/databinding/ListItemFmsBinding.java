/*
 * Keeps the card, description and value views of one FMS list row as handed in by the caller and
 * returns the card from getRoot.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/** View binding of list_item_fms, one FMS value with its description (DocumentFolderAdapter). */
public final class ListItemFmsBinding implements ViewBinding {
    public final CardView root;
    public final TextView description;
    public final TextView value;

    /**
     * No lookups or checks happen here; the caller must pass the views of the inflated item.
     */
    public ListItemFmsBinding(CardView root, TextView description, TextView value) {
        this.root = root;
        this.description = description;
        this.value = value;
    }

    @Override
    public View getRoot() {
        return root;
    }
}

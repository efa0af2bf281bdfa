package app.ui.recycler;

import android.view.View;

import e3.a2_2;

/**
 * Base view holder for the chat list items.
 *
 */
public abstract class BaseHolder extends a2_2 {
    /**
     * Constructor
     *
     * @param itemView itemView for this holder
     */
    public BaseHolder(View itemView) {
        super(itemView);
    }
}

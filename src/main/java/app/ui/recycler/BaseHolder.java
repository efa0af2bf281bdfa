/*
 * Common supertype for the chat list's holders, so ChatAdapter can create and bind incoming,
 * outgoing and date rows through one holder type.
 */
package app.ui.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base view holder for the chat list items.
 *
 */
public abstract class BaseHolder extends RecyclerView.ViewHolder {
    /**
     * Constructor
     *
     * @param itemView itemView for this holder
     */
    public BaseHolder(View itemView) {
        super(itemView);
    }
}

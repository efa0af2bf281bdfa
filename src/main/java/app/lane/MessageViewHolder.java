package app.lane;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * ViewHolder to display PriorityMessages in a RecyclerView
 */
public final class MessageViewHolder extends RecyclerView.ViewHolder {
    /**
     * Shares the value 0 with LaneViewHolder.VIEW_TYPE.
     */
    public static final int VIEW_TYPE = 0;

    public MessageViewHolder(View itemView) {
        super(itemView);

    }

}

/*
 * Adds 4 pixels of raw, unscaled space to the left, right and bottom of each RecyclerView item,
 * and to the top of only the item at adapter position 0. The first item's top gap therefore
 * matches the sides, and neighbouring items are separated by 4 pixels rather than 8.
 */
package app.overlay;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;


public final class SpacingItemDecoration extends RecyclerView.ItemDecoration
{
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state)
    {
        RecyclerView.ViewHolder vh = parent.getChildViewHolder(view);
        // A missing holder gives -1, which never matches position 0, so that item gets no top
        // space.
        int position = vh != null ? vh.getAdapterPosition() : -1;

        if (position == 0)
        {
            outRect.top = 4;
        }

        outRect.left = 4;
        outRect.right = 4;
        outRect.bottom = 4;
    }
}

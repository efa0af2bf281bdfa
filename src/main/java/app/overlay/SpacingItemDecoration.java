package app.overlay;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import e3.a2_2;
import e3.g1_2;
import e3.x1_2;

/**
 * Adds a 4 px gap around each list item; only the first item gets a top gap, so the gaps between
 * items are not doubled.
 */
public final class SpacingItemDecoration extends g1_2
{
    @Override
    public void f(Rect outRect, View view, RecyclerView parent, x1_2 state)
    {
        a2_2 vh = RecyclerView.J(view);
        // -1 when the view has no holder, which gets no top gap.
        int position = vh != null ? vh.c() : -1;

        if (position == 0)
        {
            outRect.top = 4;
        }

        outRect.left = 4;
        outRect.right = 4;
        outRect.bottom = 4;
    }
}

/*
 * ViewHolder for lane configuration rows. It keeps the ViewBindingWrapper so the adapter can reach
 * the row's child views, and it uses the wrapper's root layout as the item view.
 */
package app.lane;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ViewBindingWrapper;

/**
 * ViewHolder class for VehicleMessage items to display in a RecyclerView
 */
public final class LaneViewHolder extends RecyclerView.ViewHolder {
    public static final int VIEW_TYPE = 0;
    public final ViewBindingWrapper binding;

    public LaneViewHolder(ViewBindingWrapper binding) {
        // Both branches of the kind check pass the same root view, cast to RelativeLayout.
        super((binding.kind == 8) ? (RelativeLayout) binding.rootView : (RelativeLayout) binding.rootView);
        this.binding = binding;
    }

}

/*
 * Row holder for a defect: it keeps the data binding, the photo grid's adapter made with the row,
 * and the click callback, so DefectAdapter can rebind a recycled row without making new adapters.
 */
package app.overlay;

import app.databinding.AbstractDefectBinding;

import app.ui.DefectHolder;
import app.ui.MultiTypeAdapter;

import androidx.recyclerview.widget.RecyclerView;

public final class DefectViewHolder extends RecyclerView.ViewHolder {
    
    public final static int defaultPosition = 0;
    public final DefectHolder clickCallback;
    public final AbstractDefectBinding binding;
    public final MultiTypeAdapter photoAdapter;
    
    public DefectViewHolder(AbstractDefectBinding binding, MultiTypeAdapter photoAdapter, DefectHolder clickCallback) {
        super(binding.getRoot());
        this.binding = binding;
        this.photoAdapter = photoAdapter;
        this.clickCallback = clickCallback;
    }
}

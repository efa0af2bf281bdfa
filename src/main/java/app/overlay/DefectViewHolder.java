package app.overlay;

import app.databinding.AbstractDefectBinding;

import app.ui.DefectHolder;
import app.ui.MultiTypeAdapter;

import recycler.ViewHolderBase;

/**
 * Each holder owns its own photo adapter, so a recycled row reuses that adapter for the new
 * defect's photos.
 */
public final class DefectViewHolder extends ViewHolderBase {
    
    public final static int defaultPosition = 0;
    public final DefectHolder clickCallback;
    public final AbstractDefectBinding binding;
    public final MultiTypeAdapter photoAdapter;
    
    public DefectViewHolder(AbstractDefectBinding binding, MultiTypeAdapter photoAdapter, DefectHolder clickCallback) {
        super(binding.root);
        this.binding = binding;
        this.photoAdapter = photoAdapter;
        this.clickCallback = clickCallback;
    }
}

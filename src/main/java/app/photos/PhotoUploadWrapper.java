package app.photos;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.BarcodeItemBinding;

/**
 * RecyclerView view holder over a BarcodeItemBinding; the binding's root becomes the item view and
 * source keeps the binding.
 */
public final class PhotoUploadWrapper extends RecyclerView.ViewHolder {
  public final BarcodeItemBinding source;

  public PhotoUploadWrapper(BarcodeItemBinding barcodeItemBinding) {
    super(barcodeItemBinding.getRoot());
    this.source = barcodeItemBinding;
  }
}

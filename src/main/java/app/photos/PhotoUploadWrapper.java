package app.photos;

import app.widget.ViewHolderBase;

import app.databinding.BarcodeItemBinding;

/**
 * View holder built on the binding's root view; the binding stays reachable through source.
 */
public final class PhotoUploadWrapper extends ViewHolderBase {
  public final BarcodeItemBinding source;

  public PhotoUploadWrapper(BarcodeItemBinding barcodeItemBinding) {
    super(barcodeItemBinding.root);
    this.source = barcodeItemBinding;
  }
}

package app.photos;

import app.widget.ViewHolderBase;

import app.databinding.SquarePhotoBindingBase;

/**
 * View holder built on the binding's root view; the binding stays reachable through source.
 */
public final class PhotoRequestWrapper extends ViewHolderBase {
  public final SquarePhotoBindingBase source;

  public PhotoRequestWrapper(SquarePhotoBindingBase squarePhotoBindingBase) {
    super(squarePhotoBindingBase.root);
    this.source = squarePhotoBindingBase;
  }
}

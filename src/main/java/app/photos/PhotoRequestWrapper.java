package app.photos;

import androidx.recyclerview.widget.RecyclerView;

import app.databinding.SquarePhotoBindingBase;

/**
 * RecyclerView view holder that uses the root of a SquarePhotoBindingBase as its item view and
 * keeps the binding in source, so adapters can reach the bound views.
 */
public final class PhotoRequestWrapper extends RecyclerView.ViewHolder {
  public final SquarePhotoBindingBase source;

  public PhotoRequestWrapper(SquarePhotoBindingBase squarePhotoBindingBase) {
    super(squarePhotoBindingBase.getRoot());
    this.source = squarePhotoBindingBase;
  }
}

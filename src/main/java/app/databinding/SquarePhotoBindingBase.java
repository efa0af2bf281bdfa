/*
 * Declares the SquareImageView of a photo item plus two caller-assigned fields, the SavedPhoto and
 * its PhotoCallback. Only the callback has an abstract setter, and zero observed local fields are
 * passed to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import app.photos.PhotoCallback;

import com.renravik.drivers.questions.model.SavedPhoto;
import com.renravik.drivers.ui.SquareImageView;

public abstract class SquarePhotoBindingBase extends androidx.databinding.ViewDataBinding {
  public static final int DEFAULT_FLAG = 0;

  public SquarePhotoBindingBase(Object _bindingComponent, View _root, SquareImageView imageView
      ) {
    super(_bindingComponent, _root, DEFAULT_FLAG)
    ;this.imageView = imageView;
  }


  public final SquareImageView imageView;


  public PhotoCallback photoListener;

  public abstract void setPhotoListener(PhotoCallback PhotoCallback);

  public SavedPhoto photo;
}

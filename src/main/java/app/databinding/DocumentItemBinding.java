/*
 * Declares the views of a document card and the two values its subclass binds: the click handler
 * goes through setClickHandler, while the document is assigned directly to mDocument.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import com.renravik.drivers.model.Document;
import com.mikepenz.iconics.view.IconicsImageView;

import app.ui.recycler.DocHolder;

public abstract class DocumentItemBinding extends androidx.databinding.ViewDataBinding {
 public static final int DEFAULT_VALUE;

 @NonNull public final CardView cardRoot;

 @NonNull public final TextView nameText;

 @NonNull public final IconicsImageView iconView;

 public DocHolder mClickHandler;

 public Document mDocument;

  static {
    DEFAULT_VALUE = 0;
  }

  public DocumentItemBinding(Object _bindingComponent, View _root, CardView cardRoot,
      TextView nameText, IconicsImageView iconView) {
    // A local field count of 0 tells ViewDataBinding there are no observables to track, which
    // matches the subclass's onFieldChange returning false.
    super(_bindingComponent, _root, 0);
    this.cardRoot = cardRoot;
    this.nameText = nameText;
    this.iconView = iconView;
  }

  public abstract void setClickHandler(@Nullable DocHolder clickHandler);
}

/*
 * Base for a one-TextView item: the view is fixed at construction, and text is a plain field that
 * the subclass binds.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

public abstract class TextItemBindingBase extends androidx.databinding.ViewDataBinding {
  public static final int DEFAULT_FLAG = 0;

  public TextItemBindingBase(Object _bindingComponent, View _root, TextView textView) {
    super(_bindingComponent, _root, DEFAULT_FLAG);
    this.textView = textView;
  }

  public final TextView textView;

  public String text;
}

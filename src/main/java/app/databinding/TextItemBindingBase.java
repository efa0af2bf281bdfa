package app.databinding;

import android.view.View;
import android.widget.TextView;

public abstract class TextItemBindingBase extends x1.p_2 {
  public static final int DEFAULT_FLAG = 0;

  public TextItemBindingBase(Object _bindingComponent, View _root, TextView textView) {
    super(DEFAULT_FLAG, _root, _bindingComponent);
    this.textView = textView;
  }

  public final TextView textView;

  public String text;
}

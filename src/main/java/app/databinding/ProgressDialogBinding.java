/*
 * Abstract base for progress dialog bindings that exposes the dialog's progress bar, message and
 * title views as non-null fields; subclasses pass them in the constructor order shown, with the
 * binding component last.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

/**
 * Base binding class for a progress dialog
 */
public abstract class ProgressDialogBinding extends androidx.databinding.ViewDataBinding {
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView messageView;

  @NonNull
  public final TextView titleView;

  public ProgressDialogBinding(View _root, ProgressBar progressBar, TextView messageView,
      TextView titleView, Object _bindingComponent) {
    super(_bindingComponent, _root, 0);
    this.messageView = messageView;
    this.titleView = titleView;
    this.progressBar = progressBar;
  }
}

/*
 * Declares the views of a result list: a layout, a title, a progress bar, a recycler view, and a
 * fifth TextView stored as emptyView. It also holds a DocumentCategoryFragment in viewModel. The 1
 * passed to ViewDataBinding reserves the one observed local field that the subclass uses for the
 * refresh signal.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.DocumentCategoryFragment;

public abstract class ResultListBindingBase extends androidx.databinding.ViewDataBinding {
  public static final int DEFAULT_FLAG = 0;

  public ResultListBindingBase(Object _bindingComponent, View _root, LinearLayout layout,
      TextView titleView, ProgressBar progressBar, RecyclerView recyclerView,
      TextView emptyView) {
    super(_bindingComponent, _root, 1)
    ;this.layout = layout;
    this.titleView = titleView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.emptyView = emptyView;
  }

  public final LinearLayout layout;

  public final TextView titleView;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerView;

  public final TextView emptyView;

  public DocumentCategoryFragment viewModel;
}

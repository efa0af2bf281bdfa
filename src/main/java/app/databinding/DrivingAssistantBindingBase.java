/*
 * Holds the six GridViewItem views of a driving-assistant grid and the DrivingAssistantViewModel
 * they display. The views are final and set once by the constructor, while assistantViewModel is a
 * plain field that callers assign. Passing 1 to ViewDataBinding reserves one observed local field
 * for a subclass to register.
 */
package app.databinding;

import android.view.View;

import com.renravik.drivers.fragment.viewmodel.DrivingAssistantViewModel;
import com.renravik.drivers.ui.GridViewItem;

public abstract class DrivingAssistantBindingBase extends androidx.databinding.ViewDataBinding {
  public static final int DEFAULT_FLAG = 0;

  public DrivingAssistantBindingBase(Object _bindingComponent, View _root,
      GridViewItem firstGridItem, GridViewItem secondGridItem, GridViewItem thirdGridItem,
      GridViewItem fourthGridItem, GridViewItem fifthGridItem, GridViewItem sixthGridItem) {
    super(_bindingComponent, _root, 1)
    ;this.firstGridItem = firstGridItem;
    this.secondGridItem = secondGridItem;
    this.thirdGridItem = thirdGridItem;
    this.fourthGridItem = fourthGridItem;
    this.fifthGridItem = fifthGridItem;
    this.sixthGridItem = sixthGridItem;
  }

  public final GridViewItem firstGridItem;

  public final GridViewItem secondGridItem;

  public final GridViewItem thirdGridItem;

  public final GridViewItem fourthGridItem;

  public final GridViewItem fifthGridItem;

  public final GridViewItem sixthGridItem;

  public DrivingAssistantViewModel assistantViewModel;
}

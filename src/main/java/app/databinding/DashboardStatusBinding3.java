/*
 * Declares the view references for a dashboard made of status rows, where each row pairs a
 * LinearLayout bar with a label and, for some rows, a value, unit or icon. A subclass passes every
 * view to the constructor, which stores each one in a final field, and that subclass also
 * implements setViewModel. Code holding the binding reads the view fields directly. The viewModel
 * field is public and can be reassigned, and nothing in this class reads it.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.renravik.drivers.fragment.viewmodel.DashboardStatusViewModel;
import com.mikepenz.iconics.view.IconicsImageView;

public abstract class DashboardStatusBinding3 extends x1.p_2 {
 /**
  * Not final and not annotated, so it stays null until something assigns it; whether setViewModel
  * writes it and triggers a rebind depends on the implementing subclass.
  */
 public DashboardStatusViewModel viewModel;
 @NonNull public final TextView driveStatusLabel;

 @NonNull public final LinearLayout driveStatusBar;

 @NonNull public final TextView restStatusLabel;

 @NonNull public final LinearLayout restStatusBar;

 @NonNull public final TextView weeklyStatusLabel;

 @NonNull public final ImageView weeklyStatusIcon;

 @NonNull public final LinearLayout weeklyStatusBar;

 @NonNull public final TextView dailyStatusLabel;

 @NonNull public final TextView dailyStatusValue;

 @NonNull public final TextView dailyStatusUnit;

 @NonNull public final LinearLayout dailyStatusBar;

 @NonNull public final TextView breakStatusLabel;

 @NonNull public final LinearLayout breakStatusBar;

 @NonNull public final TextView breakStatusValue;

 @NonNull public final LinearLayout cycleStatusBar;

 @NonNull public final IconicsImageView cycleStatusIcon;

 @NonNull public final ImageView cycleStatusImageStart;

 @NonNull public final ImageView cycleStatusImageEnd;

 @NonNull public final LinearLayout fuelStatusBar;

 @NonNull public final TextView fuelStatusLabel;

 @NonNull public final LinearLayout alertStatusBar;

 @NonNull public final TextView alertStatusLabel;

 @NonNull public final TextView alertStatusValue;

 @NonNull public final TextView alertStatusUnit;

 @NonNull public final LinearLayout ferryStatusBar;

 @NonNull public final TextView ferryStatusLabel;

 @NonNull public final LinearLayout extraStatusBar;

 @NonNull public final TextView extraStatusLabel;

 @NonNull public final LinearLayout lastStatusBar;

 @NonNull public final TextView lastStatusLabel;

 @NonNull public final LinearLayout footerStatusBar;

 @NonNull public final TextView footerStatusLabel;

 @NonNull public final LinearLayout footerStatusBar2;

 @NonNull public final TextView footerStatusValue;

 @NonNull public final LinearLayout footerContainer;

  /**
   * Arguments are positional and many share a type, so swapping two TextView or two LinearLayout
   * arguments still compiles but wires a label or bar into the wrong field; pass the views in
   * exactly the order the parameters list them.
   */
  public DashboardStatusBinding3(Object _bindingComponent, View _root, TextView driveStatusLabel,
      LinearLayout driveStatusBar, TextView restStatusLabel, LinearLayout restStatusBar,
      TextView weeklyStatusLabel, ImageView weeklyStatusIcon, LinearLayout weeklyStatusBar,
      TextView dailyStatusLabel, TextView dailyStatusValue, TextView dailyStatusUnit,
      LinearLayout dailyStatusBar, TextView breakStatusLabel, LinearLayout breakStatusBar,
      TextView breakStatusValue, LinearLayout cycleStatusBar, IconicsImageView cycleStatusIcon,
      ImageView cycleStatusImageStart, ImageView cycleStatusImageEnd, LinearLayout fuelStatusBar,
      TextView fuelStatusLabel, LinearLayout alertStatusBar, TextView alertStatusLabel,
      TextView alertStatusValue, TextView alertStatusUnit, LinearLayout ferryStatusBar,
      TextView ferryStatusLabel, LinearLayout extraStatusBar, TextView extraStatusLabel,
      LinearLayout lastStatusBar, TextView lastStatusLabel, LinearLayout footerStatusBar,
      TextView footerStatusLabel, LinearLayout footerStatusBar2, TextView footerStatusValue,
      LinearLayout footerContainer) {
    super(20, _root, _bindingComponent);
    this.driveStatusLabel = driveStatusLabel;
    this.driveStatusBar = driveStatusBar;
    this.restStatusLabel = restStatusLabel;
    this.restStatusBar = restStatusBar;
    this.weeklyStatusLabel = weeklyStatusLabel;
    this.weeklyStatusIcon = weeklyStatusIcon;
    this.weeklyStatusBar = weeklyStatusBar;
    this.dailyStatusLabel = dailyStatusLabel;
    this.dailyStatusValue = dailyStatusValue;
    this.dailyStatusUnit = dailyStatusUnit;
    this.dailyStatusBar = dailyStatusBar;
    this.breakStatusLabel = breakStatusLabel;
    this.breakStatusBar = breakStatusBar;
    this.breakStatusValue = breakStatusValue;
    this.cycleStatusBar = cycleStatusBar;
    this.cycleStatusIcon = cycleStatusIcon;
    this.cycleStatusImageStart = cycleStatusImageStart;
    this.cycleStatusImageEnd = cycleStatusImageEnd;
    this.fuelStatusBar = fuelStatusBar;
    this.fuelStatusLabel = fuelStatusLabel;
    this.alertStatusBar = alertStatusBar;
    this.alertStatusLabel = alertStatusLabel;
    this.alertStatusValue = alertStatusValue;
    this.alertStatusUnit = alertStatusUnit;
    this.ferryStatusBar = ferryStatusBar;
    this.ferryStatusLabel = ferryStatusLabel;
    this.extraStatusBar = extraStatusBar;
    this.extraStatusLabel = extraStatusLabel;
    this.lastStatusBar = lastStatusBar;
    this.lastStatusLabel = lastStatusLabel;
    this.footerStatusBar = footerStatusBar;
    this.footerStatusLabel = footerStatusLabel;
    this.footerStatusBar2 = footerStatusBar2;
    this.footerStatusValue = footerStatusValue;
    this.footerContainer = footerContainer;
  }

  /**
   * Callers should go through this method rather than assign the viewModel field, since a direct
   * assignment runs none of the subclass's code and so leaves the views unchanged.
   */
  public abstract void setViewModel(@Nullable DashboardStatusViewModel viewModel);
}

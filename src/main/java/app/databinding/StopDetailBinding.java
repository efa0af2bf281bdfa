/*
 * Holds view references for one of three layouts and records which one in layoutVariant, so
 * getRoot can return the right root. Each constructor fills the same fields with different view
 * types, which is why most fields are typed View or ViewGroup; a caller must know the variant
 * before casting a field. inflate builds only variant 2, from the stop-detail layout. It looks the
 * children up in order and reports the first missing required one by resource name.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.renravik.drivers.ui.SearchableSpinner;
import com.mikepenz.iconics.view.IconicsImageView;
import com.mikepenz.iconics.view.IconicsTextView;

import nl.filogic.drivers.R;

public final class StopDetailBinding implements androidx.viewbinding.ViewBinding {

   /**
    * 0 means the LinearLayout root is in linearRoot, 1 means the ScrollView root is in
    * contentContainer, and 2 means the RelativeLayout root is in relativeRoot. The value is fixed
    * per constructor.
    */
   public final int layoutVariant;
   public final View relativeRoot;
   public final LinearLayout linearRoot;
   public final View disabledTitleView;
   public final View bodyView;
   public final TextView actionButton;
   public final View titleView;
   public final View contentContainer;
   public final ViewGroup buttonsLayout;
   public final LinearLayout detailsLayout;

   /**
    * Variant 2, the only one inflate produces: relativeRoot is the root, and bodyView holds a
    * GridView.
    */
   public StopDetailBinding(RelativeLayout relativeRoot, GridView bodyView, LinearLayout linearRoot, Button actionButton, LinearLayout detailsLayout, ScrollView titleView, LinearLayout contentContainer, IconicsTextView disabledTitleView, LinearLayout buttonsLayout) {
      this.layoutVariant = 2;
      this.relativeRoot = relativeRoot;
      this.bodyView = bodyView;
      this.linearRoot = linearRoot;
      this.actionButton = actionButton;
      this.detailsLayout = detailsLayout;
      this.titleView = titleView;
      this.contentContainer = contentContainer;
      this.disabledTitleView = disabledTitleView;
      this.buttonsLayout = buttonsLayout;
   }

   /**
    * Variant 0: linearRoot is the root, relativeRoot holds an icon view, and the last two fields
    * hold TableLayouts.
    */
   public StopDetailBinding(LinearLayout linearRoot, IconicsImageView relativeRoot, TextView bodyView, TextView actionButton, TextView titleView, TextView contentContainer, LinearLayout detailsLayout, TableLayout disabledTitleView, TableLayout buttonsLayout) {
      this.layoutVariant = 0;
      this.linearRoot = linearRoot;
      this.relativeRoot = relativeRoot;
      this.bodyView = bodyView;
      this.actionButton = actionButton;
      this.titleView = titleView;
      this.contentContainer = contentContainer;
      this.detailsLayout = detailsLayout;
      this.disabledTitleView = disabledTitleView;
      this.buttonsLayout = buttonsLayout;
   }

   /**
    * Variant 1: the ScrollView in contentContainer is the root, disabledTitleView holds a
    * SearchableSpinner, and buttonsLayout holds a CardView.
    */
   public StopDetailBinding(ScrollView contentContainer, TextView bodyView, LinearLayout linearRoot, SearchableSpinner disabledTitleView, IconicsImageView relativeRoot, TextView actionButton, TextView titleView, CardView buttonsLayout, LinearLayout detailsLayout) {
      this.layoutVariant = 1;
      this.contentContainer = contentContainer;
      this.bodyView = bodyView;
      this.linearRoot = linearRoot;
      this.disabledTitleView = disabledTitleView;
      this.relativeRoot = relativeRoot;
      this.actionButton = actionButton;
      this.titleView = titleView;
      this.buttonsLayout = buttonsLayout;
      this.detailsLayout = detailsLayout;
   }

   @Override
   public final View getRoot() {
      // The default branch covers variant 2 and any other value, so getRoot returns relativeRoot
      // whenever the variant is neither 0 nor 1.
      switch(this.layoutVariant) {
         case 0:
            return (LinearLayout)this.linearRoot;
         case 1:
            return (ScrollView)this.contentContainer;
         default:
            return (RelativeLayout)this.relativeRoot;
      }
   }

   public static StopDetailBinding inflate(LayoutInflater inflater, ViewGroup parent) {
      // Inflates without attaching to the parent; the root must be a RelativeLayout for the cast
      // below to succeed.
      View root = inflater.inflate(
              R.layout.fragment_stop_detail,
              parent,
              false);
      // missingId is set just before each required lookup, so the exception names the first
      // required view that is absent.
      int missingId = R.id.buttons_grid_view;
      GridView bodyView = (GridView)androidx.viewbinding.ViewBindings.findChildViewById(root, R.id.buttons_grid_view);
      if(bodyView != null) {
         missingId = R.id.content_container;
         LinearLayout contentLayout = (LinearLayout)androidx.viewbinding.ViewBindings.findChildViewById(root, R.id.content_container);
         if (contentLayout != null) {
            missingId = R.id.enable_start_stop_button;
            Button enableButton = (Button)androidx.viewbinding.ViewBindings.findChildViewById(root, R.id.enable_start_stop_button);
            if (enableButton != null) {
               // ll_buttons and stop_details are not checked for null, so detailsLayout and
               // buttonsLayout can be null in this variant.
               LinearLayout buttonsRow = (LinearLayout)androidx.viewbinding.ViewBindings.findChildViewById(root, R.id.ll_buttons);
               missingId = R.id.scrollView;
               ScrollView scrollView = (ScrollView)androidx.viewbinding.ViewBindings.findChildViewById(root, R.id.scrollView);
               if (scrollView != null) {
                  missingId = R.id.start_stop_disabled_container;
                  LinearLayout disabledContainer = (LinearLayout)androidx.viewbinding.ViewBindings.findChildViewById(root, R.id.start_stop_disabled_container);
                  if (disabledContainer != null) {
                     missingId = R.id.start_stop_disabled_title;
                     IconicsTextView disabledTitle = (IconicsTextView)androidx.viewbinding.ViewBindings.findChildViewById(root, R.id.start_stop_disabled_title);
                     if (disabledTitle != null) {
                        LinearLayout stopDetails = (LinearLayout)androidx.viewbinding.ViewBindings.findChildViewById(root, R.id.stop_details);
                        // Arguments map positionally: content_container goes to linearRoot,
                        // ll_buttons to detailsLayout, scrollView to titleView, the disabled
                        // container to contentContainer and stop_details to buttonsLayout.
                        return new StopDetailBinding((RelativeLayout) root, bodyView, contentLayout, enableButton, buttonsRow, scrollView, disabledContainer, disabledTitle, stopDetails);
                     }
                  }
               }
            }
         }
      }


      String message = root.getResources().getResourceName(missingId);
      throw new NullPointerException("Missing required view with ID: ".concat(message));
   }

}

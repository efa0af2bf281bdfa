/*
 * Holds the views of one of several differently shaped layouts behind one set of generic fields.
 * Each constructor takes one layout's views in its own order and records a layoutType tag of 0, 2,
 * 3, 4 or 5. The fields are typed View because the same field holds different widgets in each
 * layout, so callers must cast them according to layoutType. getRoot uses the tag to choose which
 * field to return and how to cast it.
 */
package app.databinding;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.renravik.drivers.ui.SearchableSpinner;
import com.mikepenz.iconics.view.IconicsTextView;

public final class MultiLayoutBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final View actionView;

  @NonNull
  public final View inputView;

  @NonNull
  public final View listView;

  @NonNull
  public final View scrollView;

  @NonNull
  public final View previewView;

  @NonNull
  public final View buttonView;

  @NonNull
  public final View surfaceView;

  @NonNull
  public final View footerView;

  @NonNull
  public final TextView titleView;

    // selects which of the wrapped layouts this binding holds
    public final int layoutType;

    @NonNull
  public final ViewGroup rootView;

  /**
   * Every branch returns rootView cast to LinearLayout, so this only works for layouts built with
   * a LinearLayout root (types 0, 3, 4 and 5). For type 2, whose root is a ConstraintLayout, the
   * cast throws ClassCastException.
   */
  public final LinearLayout getLinearLayout() {
    switch(layoutType) {
      case 0 : {
        return (LinearLayout) rootView;
      }

      case 3 : {
        return (LinearLayout) rootView;
      }

      default : {
        return (LinearLayout) rootView;
      }
    }
  }
  @NonNull
  @Override
  public View getRoot() {
    // Types 0 and 3, and any other value, which includes 5, return rootView through
    // getLinearLayout. Types 1 and 2 return rootView as a ConstraintLayout, and type 4 returns the
    // scrollView field instead of rootView. For example, a type 4 binding yields its ScrollView,
    // while its LinearLayout rootView stays reachable through the field and getLinearLayout.
    switch(layoutType) {
      case 0: {
        return getLinearLayout();
      }
      case 1: {
        // Both inner branches give the same result, so cases 1 and 2 always cast rootView to
        // ConstraintLayout.
        switch(layoutType) {
          case 1: {
            return (androidx.constraintlayout.widget.ConstraintLayout) rootView;
          }
          default: {
            return (androidx.constraintlayout.widget.ConstraintLayout) rootView;
          }
        }

      }
      case 2: {
        switch(layoutType) {
          case 1: {
            return (androidx.constraintlayout.widget.ConstraintLayout) rootView;
          }
          default: {
            return (androidx.constraintlayout.widget.ConstraintLayout) rootView;
          }
        }

      }
      case 3: {
        return getLinearLayout();
      }
      case 4: {
        return (android.widget.ScrollView) scrollView;
      }
      default: {
        return getLinearLayout();
      }
    }
  }

  /**
   * Type 2: a ConstraintLayout root with a camera PreviewView, a SurfaceView and a
   * ConstraintLayout footer.
   */
  public MultiLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View actionView,
      @NonNull View inputView, @NonNull View listView, @NonNull View scrollView,
      @NonNull PreviewView previewView, @NonNull View buttonView, @NonNull SurfaceView surfaceView,
      @NonNull ConstraintLayout footerView, @NonNull TextView titleView) {
        layoutType = 2;
      this.rootView = rootView;
    this.actionView = actionView;
    this.inputView = inputView;
    this.listView = listView;
    this.scrollView = scrollView;
    this.previewView = previewView;
    this.buttonView = buttonView;
    this.surfaceView = surfaceView;
    this.footerView = footerView;
    this.titleView = titleView;
  }

  /**
   * Type 3: a LinearLayout root whose field names don't match its widgets; scrollView,
   * previewView, buttonView and footerView hold ImageViews, and inputView holds a GridView.
   */
  public MultiLayoutBinding(@NonNull LinearLayout rootView, @NonNull TextView titleView,
      @NonNull ImageView scrollView, @NonNull TextView actionView, @NonNull ImageView previewView,
      @NonNull GridView inputView, @NonNull TextView listView, @NonNull ImageView buttonView,
      @NonNull TextView surfaceView, @NonNull ImageView footerView) {
        layoutType = 3;
      this.rootView = rootView;
    this.titleView = titleView;
    this.scrollView = scrollView;
    this.actionView = actionView;
    this.previewView = previewView;
    this.inputView = inputView;
    this.listView = listView;
    this.buttonView = buttonView;
    this.surfaceView = surfaceView;
    this.footerView = footerView;
  }

  /**
   * Type 5: a LinearLayout root with four Buttons, a SearchableSpinner in listView and a
   * RecyclerView in scrollView; getRoot reaches it through the default branch.
   */
  public MultiLayoutBinding(@NonNull LinearLayout rootView, @NonNull Button footerView,
      @NonNull Button actionView, @NonNull Button inputView, @NonNull TextView titleView,
      @NonNull SearchableSpinner listView, @NonNull RecyclerView scrollView,
      @NonNull RelativeLayout previewView, @NonNull Button buttonView,
      @NonNull TextView surfaceView) {
        layoutType = 5;
      this.rootView = rootView;
    this.footerView = footerView;
    this.actionView = actionView;
    this.inputView = inputView;
    this.titleView = titleView;
    this.listView = listView;
    this.scrollView = scrollView;
    this.previewView = previewView;
    this.buttonView = buttonView;
    this.surfaceView = surfaceView;
  }

  /**
   * Type 4: the ScrollView passed first is stored in scrollView and returned by getRoot, and the
   * LinearLayout rootView is a separate argument; three fields hold EditTexts and previewView
   * holds a Spinner.
   */
  public MultiLayoutBinding(@NonNull ScrollView scrollView, @NonNull EditText inputView,
      @NonNull LinearLayout rootView, @NonNull Spinner previewView, @NonNull TextView titleView,
      @NonNull EditText listView, @NonNull LinearLayout actionView, @NonNull EditText buttonView,
      @NonNull LinearLayout surfaceView, @NonNull TextView footerView) {
        layoutType = 4;
      this.scrollView = scrollView;
    this.inputView = inputView;
    this.rootView = rootView;
    this.previewView = previewView;
    this.titleView = titleView;
    this.listView = listView;
    this.actionView = actionView;
    this.buttonView = buttonView;
    this.surfaceView = surfaceView;
    this.footerView = footerView;
  }

  /**
   * Type 0: a LinearLayout root with two EditTexts, a CheckBox in buttonView, an icon text view in
   * surfaceView and a Button footer.
   */
  public MultiLayoutBinding(@NonNull LinearLayout rootView, @NonNull EditText inputView,
      @NonNull ImageView scrollView, @NonNull EditText listView, @NonNull ImageView previewView,
      @NonNull CheckBox buttonView, @NonNull IconicsTextView surfaceView,
      @NonNull TextView titleView, @NonNull LinearLayout actionView,
      @NonNull Button footerView) {
        layoutType = 0;
      this.rootView = rootView;
    this.inputView = inputView;
    this.scrollView = scrollView;
    this.listView = listView;
    this.previewView = previewView;
    this.buttonView = buttonView;
    this.surfaceView = surfaceView;
    this.titleView = titleView;
    this.actionView = actionView;
    this.footerView = footerView;
  }
}

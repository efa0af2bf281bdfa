/*
 * Shares one binding class among several layouts: classId records which layout built the instance,
 * and getRoot, getLinearLayout and getScrollView use it to pick and cast the root view. The
 * constructors differ in which field holds the root. For id 9 the ScrollView sits in secondView
 * and a LinearLayout in rootView, so root lookups go through these helpers rather than reading
 * rootView directly.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class ViewBindingWrapper implements androidx.viewbinding.ViewBinding {
    public final int classId;
    public final View rootView;
    public final View secondView;
    /**
     * Untyped because different layouts store a text view, an image view or a nested binding here.
     */
    public final Object thirdView;
    public final Object fourthView;

    public ViewBindingWrapper(View view, View view2, View view3, View view4, int i) {
        this.classId = i;
        this.rootView = view;
        this.secondView = view2;
        this.thirdView = view3;
        this.fourthView = view4;
    }

    public final LinearLayout getLinearLayout() {
        switch (this.classId) {
            case 0:
                return (LinearLayout) this.rootView;
            case 7:
                return (LinearLayout) this.rootView;
            default:
                return (LinearLayout) this.rootView;
        }
    }

    /**
     * Ids 3 to 6 keep their ScrollView in rootView; every other id, such as 9, reads it from
     * secondView.
     */
    public final ScrollView getScrollView() {
        switch (this.classId) {
            case 3:
                return (ScrollView) this.rootView;
            case 4:
                return (ScrollView) this.rootView;
            case 5:
                return (ScrollView) this.rootView;
            case 6:
                return (ScrollView) this.rootView;
            default:
                return (ScrollView) this.secondView;
        }
    }

    // The root's type depends on which layout this wrapper was built for.
    @Override
    public final View getRoot() {
        int classId = this.classId;
        View rootView = this.rootView;
        // For example, id 9 goes through getScrollView's default branch and returns secondView,
        // the ScrollView given to the four-argument constructor. Ids 1 and 2 return rootView
        // itself, and 11 falls to the default RelativeLayout cast.
        switch (classId) {
            case 0:
                return getLinearLayout();
            case 1:
                break;
            case 2:
                rootView = (ConstraintLayout) rootView;
                break;
            case 3:
                return getScrollView();
            case 4:
                return getScrollView();
            case 5:
                return getScrollView();
            case 6:
                return getScrollView();
            case 7:
                return getLinearLayout();
            case 8:
                return (RelativeLayout) rootView;
            case 9:
                return getScrollView();
            case 10:
                return getLinearLayout();
            default:
                return (RelativeLayout) rootView;
        }
        return rootView;
    }

    public ViewBindingWrapper(ViewGroup viewGroup, TextView textView, TextView textView2, View view, int i) {
        this.classId = i;
        this.rootView = viewGroup;
        // The two text views are stored crosswise: the first goes to thirdView, the second to
        // secondView.
        this.thirdView = textView;
        this.secondView = textView2;
        this.fourthView = view;
    }

    public ViewBindingWrapper(RelativeLayout relativeLayout, ImageView imageView, ImageView imageView2, TextView textView) {
        this.classId = 11;
        this.rootView = relativeLayout;
        this.fourthView = imageView;
        this.secondView = imageView2;
        this.thirdView = textView;
    }

    public ViewBindingWrapper(ScrollView scrollView, AbstractTachoDownloadBinding abstractTachoDownloadBinding, TachoDownloadBinding2 tachoDownloadBinding2, LinearLayout linearLayout) {
        this.classId = 9;
        this.secondView = scrollView;
        this.thirdView = abstractTachoDownloadBinding;
        this.fourthView = tachoDownloadBinding2;
        this.rootView = linearLayout;
    }
}

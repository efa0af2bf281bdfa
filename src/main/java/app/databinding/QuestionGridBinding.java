/*
 * View binding that holds a root group and four child views under generic names, with an integer
 * variant recording which root class it was built for. The inflate factory inflates
 * fragment_question_grid and looks up the description text, grid, label and header by id in turn.
 * If any one is absent, it throws a NullPointerException naming the first missing id. getRoot
 * casts the stored root back to the class for its variant, and the two extra constructors wrap
 * LinearLayout-rooted views as variants 3 and 4.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import nl.filogic.drivers.R;
import androidx.viewbinding.ViewBindings;

public final class QuestionGridBinding implements ViewBinding {
    // Selects which layout this binding wraps and thus the root view's type.
    public final int variant;
    public final ViewGroup rootView;
    public final TextView primaryText;
    public final View tertiaryView;
    public final View secondaryView;
    public final View footerView;

    /**
     * The variant must match the root's class, because getRoot casts by it and a mismatch throws
     * ClassCastException; inflate passes 1 with a RelativeLayout.
     */
    public QuestionGridBinding(ViewGroup rootView, TextView primaryText, View tertiaryView, View secondaryView,
            View footerView, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.primaryText = primaryText;
        this.tertiaryView = tertiaryView;
        this.secondaryView = secondaryView;
        this.footerView = footerView;
    }

    public static QuestionGridBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // attachToRoot is false, so the view is parented only when the caller adds it, while
        // viewGroup still supplies layout parameters.
        View inflate = layoutInflater.inflate(R.layout.fragment_question_grid, viewGroup, false);
        // missingId moves to each id just before its lookup, so on failure it names the first view
        // not found; for example, a layout without gridview reports the gridview resource name.
        int missingId = R.id.description;
        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.description);
        if (textView != null) {
            missingId = R.id.gridview;
            GridView gridView = (GridView) ViewBindings.findChildViewById(inflate, R.id.gridview);
            if (gridView != null) {
                missingId = R.id.label;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.label);
                if (textView2 != null) {
                    missingId = R.id.ll_header;
                    LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.ll_header);
                    if (linearLayout != null) {
                        // Field order differs from lookup order: description goes to primaryText,
                        // the grid to tertiaryView, label to secondaryView and the header to
                        // footerView.
                        return new QuestionGridBinding((RelativeLayout) inflate, textView, gridView, textView2,
                                linearLayout, 1);
                    }
                }
            }
        }
        String resourceName = inflate.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Every branch casts to LinearLayout, so this is valid only for a binding whose root is a
     * LinearLayout.
     */
    public final LinearLayout getRootLayout() {
        int variant = this.variant;
        ViewGroup rootView = this.rootView;
        switch (variant) {
            case 3:
                return (LinearLayout) rootView;
            case 4:
                return (LinearLayout) rootView;
            case 5:
                return (LinearLayout) rootView;
            default:
                return (LinearLayout) rootView;
        }
    }

    /**
     * Variants 0, 1 and 2 cast to ConstraintLayout, RelativeLayout and ScrollView; 3 and above,
     * and negative values, go through getRootLayout.
     */
    @Override
    public final View getRoot() {
        int variant = this.variant;
        ViewGroup rootView = this.rootView;
        switch (variant) {
            case 0:
                return (ConstraintLayout) rootView;
            case 1:
                return (RelativeLayout) rootView;
            case 2:
                return (ScrollView) rootView;
            case 3:
                return getRootLayout();
            case 4:
                return getRootLayout();
            case 5:
                return getRootLayout();
            default:
                return getRootLayout();
        }
    }

    /**
     * Variant 4 stores a Button in primaryText, which type-checks because Button extends TextView.
     */
    public QuestionGridBinding(LinearLayout rootView, TextView tertiaryView, TextView secondaryView,
            TextView footerView, Button primaryText) {
        variant = 4;
        this.rootView = rootView;
        this.tertiaryView = tertiaryView;
        this.secondaryView = secondaryView;
        this.footerView = footerView;
        this.primaryText = primaryText;
    }

    /**
     * Variant 3 differs from 4 by taking the Button fourth and storing an EditText as footerView.
     */
    public QuestionGridBinding(LinearLayout rootView, TextView tertiaryView, TextView secondaryView,
            Button primaryText, EditText footerView) {
        variant = 3;
        this.rootView = rootView;
        this.tertiaryView = tertiaryView;
        this.secondaryView = secondaryView;
        this.primaryText = primaryText;
        this.footerView = footerView;
    }
}

/*
 * Holds the views of a form layout that comes in two shapes: a ConstraintLayout root with edit
 * fields, a spinner and buttons, or a LinearLayout root made only of TextViews. Each constructor
 * fills the same fields and fixes variant, and getRoot uses variant to pick which stored view is
 * the root. Fields are typed as View or TextView so that both shapes fit: EditText and Button are
 * TextView subclasses, and the Spinner sits in a View field.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class FormLayoutBinding implements ViewBinding {
    // 0 when the root is a ConstraintLayout, 1 when the root is a LinearLayout
    public final int variant;
    public final View bottomBar;
    public final View container;
    public final TextView hintText;
    public final TextView labelText;
    public final TextView negativeButton;
    public final TextView positiveButton;
    public final LinearLayout rootLayout;
    public final TextView subtitleText;
    public final View footer;
    public final View separator;
    public final TextView titleText;
    public final TextView unitText;
    public final TextView valueText;

    /**
     * Used for the ConstraintLayout shape: container holds the root, separator holds a Spinner,
     * and the positive and negative entries are Buttons.
     */
    public FormLayoutBinding(ConstraintLayout container, LinearLayout rootLayout, EditText labelText, Spinner separator, TextView titleText, EditText hintText, EditText unitText, LinearLayout footer, Button positiveButton, Button negativeButton, TextView subtitleText, TextView valueText, LinearLayout bottomBar) {
        this.variant = 0;
        this.container = container;
        this.rootLayout = rootLayout;
        this.labelText = labelText;
        this.separator = separator;
        this.titleText = titleText;
        this.hintText = hintText;
        this.unitText = unitText;
        this.footer = footer;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.bottomBar = bottomBar;
    }

    /**
     * Used for the LinearLayout shape: here container, footer, bottomBar and separator are plain
     * TextViews, so container cannot serve as the root.
     */
    public FormLayoutBinding(LinearLayout rootLayout, TextView titleText, TextView subtitleText, TextView valueText, TextView container, TextView footer, TextView bottomBar, TextView labelText, TextView hintText, TextView unitText, TextView separator, TextView positiveButton, TextView negativeButton) {
        this.variant = 1;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.valueText = valueText;
        this.container = container;
        this.footer = footer;
        this.bottomBar = bottomBar;
        this.labelText = labelText;
        this.hintText = hintText;
        this.unitText = unitText;
        this.separator = separator;
        this.positiveButton = positiveButton;
        this.negativeButton = negativeButton;
    }

    @Override
    public final View getRoot() {
        switch (this.variant) {
            case 0:
                // The cast holds only because the variant 0 constructor accepts nothing but a
                // ConstraintLayout for container.
                return (ConstraintLayout) this.container;
            default:
                // Any variant other than 0 returns rootLayout, the root of the second shape.
                return this.rootLayout;
        }
    }
}

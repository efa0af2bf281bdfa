/*
 * Holds the views of several layouts in one class, with classId telling getRoot how to cast the
 * root: 0 and 2 as ConstraintLayout, 1 as LinearLayout, any other value as ScrollView. The general
 * constructor takes the id and untyped views. The typed constructor fixes the id at 1, matching
 * its LinearLayout root.
 */
package app.databinding;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.mikepenz.iconics.view.IconicsTextView;

public final class CoordinatorLayoutBinding implements androidx.viewbinding.ViewBinding {
    public final int classId;
    public final ViewGroup root;
    public final View coordinatorLayout;
    /**
     * Untyped because each layout stores a different view type here, so callers cast these fields
     * to what their layout provides.
     */
    public final Object linearLayout;
    public final Object titleView;
    public final Object toolbar;
    public final Object button;

    public CoordinatorLayoutBinding(ViewGroup viewGroup, View view, Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.classId = i;
        this.root = viewGroup;
        this.coordinatorLayout = view;
        this.linearLayout = obj;
        this.titleView = obj2;
        this.toolbar = obj3;
        this.button = obj4;
    }

    @Override
    public final View getRoot() {
        // A root whose type does not match its classId's cast throws ClassCastException here.
        switch (this.classId) {
            case 0:
                return (ConstraintLayout) this.root;
            case 1:
                return (LinearLayout) this.root;
            case 2:
                return (ConstraintLayout) this.root;
            default:
                return (ScrollView) this.root;
        }
    }

    public CoordinatorLayoutBinding(LinearLayout linearLayout, CoordinatorLayout coordinatorLayout, Button button, LinearLayout linearLayout2, IconicsTextView iconicsTextView, Toolbar toolbar) {
        this.classId = 1;
        this.root = linearLayout;
        this.coordinatorLayout = coordinatorLayout;
        this.button = button;
        this.linearLayout = linearLayout2;
        this.titleView = iconicsTextView;
        this.toolbar = toolbar;
    }
}

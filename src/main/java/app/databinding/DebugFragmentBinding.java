/*
 * Wraps the root view of the debug fragment layout together with its progress bar and list, and
 * lets getRoot return the root cast to the layout type that an integer variant selects. inflate is
 * the entry point: it inflates the layout and requires both child views. It then builds the
 * binding with variant 6, which getRoot maps to a RelativeLayout cast.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import nl.filogic.drivers.R;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class DebugFragmentBinding implements ViewBinding {
    // Selects which of the shared layouts this binding wraps, and so the type of the root view
    public final int variant;
    public final View rootView;
    /**
     * Stored as Object; inflate puts a ProgressBar here and a RecyclerView in the next field, so
     * callers cast before use.
     */
    public final Object progressBar;
    public final Object recyclerView;

    public DebugFragmentBinding(View rootView, Object progressBar, Object recyclerView, int variant) {
        this.variant = variant;
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.recyclerView = recyclerView;
    }

    public static DebugFragmentBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Inflated with attachToRoot false, so the caller decides where the returned root is
        // added.
        View inflate = layoutInflater.inflate(R.layout.fragment_debug, viewGroup, false);
        // id tracks the lookup in progress, so the exception below names the first view that was
        // missing; when both are found it is never reached.
        int id = R.id.progress_bar;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(inflate, R.id.progress_bar);
        if (progressBar != null) {
            id = R.id.recyclerview;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(inflate, R.id.recyclerview);
            if (recyclerView != null) {
                // Variant 6 must agree with the root element type, since getRoot casts to
                // RelativeLayout for it.
                return new DebugFragmentBinding((RelativeLayout) inflate, progressBar, recyclerView, 6);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(id)));
    }

    public final LinearLayout asLinearLayout() {
        // Throws ClassCastException when the root is not a LinearLayout; each as-method assumes
        // that the variant matches the inflated root.
        return (LinearLayout) ((LinearLayout) this.rootView);
    }

    public final RelativeLayout asRelativeLayout() {
        return (RelativeLayout) ((RelativeLayout) this.rootView);
    }

    public final ConstraintLayout asConstraintLayout() {
        return (ConstraintLayout) ((ConstraintLayout) this.rootView);
    }

    @Override
    public final View getRoot() {
        // Variant 5 returns the root uncast, and any value outside 0 to 12 falls to the
        // ConstraintLayout cast; for example, variant 6 from inflate yields the RelativeLayout
        // root.
        switch (this.variant) {
            case 0:
                return asLinearLayout();
            case 1:
                return asConstraintLayout();
            case 2:
                return asRelativeLayout();
            case 3:
                return asLinearLayout();
            case 4:
                return asLinearLayout();
            case 5:
                return this.rootView;
            case 6:
                return asRelativeLayout();
            case 7:
                return asLinearLayout();
            case 8:
                return asRelativeLayout();
            case 9:
                return asConstraintLayout();
            case 10:
                return asConstraintLayout();
            case 11:
                return asRelativeLayout();
            case 12:
                return asConstraintLayout();
            default:
                return asConstraintLayout();
        }
    }
}

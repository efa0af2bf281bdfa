/*
 * Builds a view binding for the spinner question layout. inflate creates the views without
 * attaching them, looks up each required child by id, and wraps the label, progress bar and
 * spinner with the ScrollView root. classId is 0 or 1 depending on which constructor built the
 * instance.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renravik.drivers.ui.SearchableSpinner;

import nl.filogic.drivers.R;

public final class QuestionSpinnerBinding implements androidx.viewbinding.ViewBinding {
    public final int classId;
    public final ScrollView root;
    public final TextView label;
    public final ProgressBar progressBar;
    public final SearchableSpinner spinner;

    public QuestionSpinnerBinding(ScrollView scrollView, TextView textView, ProgressBar progressBar, SearchableSpinner searchableSpinner, int i) {
        this.classId = 1;
        this.root = scrollView;
        this.label = textView;
        this.progressBar = progressBar;
        this.spinner = searchableSpinner;
    }

    public static QuestionSpinnerBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        // Passing false for attachToRoot leaves adding the view to the caller, while the parent
        // still supplies layout parameters.
        View inflate = layoutInflater.inflate(R.layout.fragment_question_spinner, viewGroup, false);
        // i always holds the id being checked, so when a lookup returns null the exception names
        // that first missing view; a missing progress_bar, for instance, ends the chain before the
        // spinner is looked up.
        int i = R.id.content_wrapper;
        // content_wrapper and description only have to exist; neither is kept in the binding.
        if (((RelativeLayout) androidx.viewbinding.ViewBindings.findChildViewById(inflate, R.id.content_wrapper)) != null) {
            i = R.id.description;
            if (((TextView) androidx.viewbinding.ViewBindings.findChildViewById(inflate, R.id.description)) != null) {
                i = R.id.label;
                TextView textView = (TextView) androidx.viewbinding.ViewBindings.findChildViewById(inflate, R.id.label);
                if (textView != null) {
                    i = R.id.progress_bar;
                    ProgressBar progressBar = (ProgressBar) androidx.viewbinding.ViewBindings.findChildViewById(inflate, R.id.progress_bar);
                    if (progressBar != null) {
                        i = R.id.spinner;
                        SearchableSpinner searchableSpinner = (SearchableSpinner) androidx.viewbinding.ViewBindings.findChildViewById(inflate, R.id.spinner);
                        if (searchableSpinner != null) {
                            // The root is cast to ScrollView, so a layout with another root type
                            // fails here with ClassCastException.
                            return new QuestionSpinnerBinding((ScrollView) inflate, textView, progressBar, searchableSpinner);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    @Override
    public final View getRoot() {
        return this.root;
    }

    public QuestionSpinnerBinding(ScrollView scrollView, TextView textView, ProgressBar progressBar, SearchableSpinner searchableSpinner) {
        this.classId = 0;
        this.root = scrollView;
        this.label = textView;
        this.progressBar = progressBar;
        this.spinner = searchableSpinner;
    }
}

/*
 * One holder type serves both licence plate layouts, each of which has a scroll view root, an
 * input field and a label; the caller finds the views and passes them in.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/// View binding of fragment_question_license_de and fragment_question_license_nl (the German and
/// Dutch licence plate questions).
public final class LicenseLayoutBinding implements ViewBinding {
    public final ScrollView root;
    public final EditText editText;
    public final TextView label;

    /**
     * The views are stored as given, without null checks; getRoot returns the scroll view.
     */
    public LicenseLayoutBinding(ScrollView root, EditText editText, TextView label, int variant) {
        this.root = root;
        this.editText = editText;
        this.label = label;
    }

    @Override
    public View getRoot() {
        return root;
    }
}

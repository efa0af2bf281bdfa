package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of the licence-plate questions' layouts, fragment_question_license_de (classId 0,
 * GermanLicenseQuestionFragment) and fragment_question_license_nl (classId 1,
 * DutchLicenseQuestionFragment): both hold a label and one plate input.
 */
public final class LicenseLayoutBinding implements ViewBinding {
    /** Which of the two layouts it binds. */
    public final int classId;
    public final ScrollView root;
    public final EditText editText;
    public final TextView label;

    public LicenseLayoutBinding(ScrollView root, EditText editText, TextView label, int classId) {
        this.classId = classId;
        this.root = root;
        this.editText = editText;
        this.label = label;
    }

    @Override
    public View getRoot() {
        return root;
    }
}

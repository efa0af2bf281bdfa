/*
 * Gives the packaging question screen typed access to its views. The constructor only stores the
 * views it is handed, looking nothing up itself, and getRoot returns the ScrollView that wraps the
 * rest.
 */
package databinding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/**
 * View binding of fragment_question_emballage (EmballageQuestionFragment looks its views up
 * itself and hands them in): the packaging table, whose first row is the header with the delivered
 * and received columns.
 */
public final class FragmentQuestionEmballageBinding implements ViewBinding {
    /** Which of the shrinker's merged binding shapes made it; the screen passes 0. */
    public final int classId;
    public final ScrollView root;
    public final TextView description;
    public final TextView headerDelivered;
    public final TextView headerReceived;
    public final TextView label;
    public final TableLayout tableEmballage;

    public FragmentQuestionEmballageBinding(ScrollView root, TextView description, TextView headerDelivered,
            TextView headerReceived, TextView label, TableLayout tableEmballage, int classId) {
        this.classId = classId;
        this.root = root;
        this.description = description;
        this.headerDelivered = headerDelivered;
        this.headerReceived = headerReceived;
        this.label = label;
        this.tableEmballage = tableEmballage;
    }

    @Override
    public View getRoot() {
        // Returns exactly the root given to the constructor. Nothing is checked, so a null root
        // would come back as null.
        return root;
    }
}

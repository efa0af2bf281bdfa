/*
 * Holds the five views of the text question layout, handed over already found, so code reaches
 * them as final fields instead of calling findViewById.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.mikepenz.iconics.view.IconicsImageView;

/// View binding of fragment_question_textbox (the text and e-mail questions).
public final class TextboxQuestionBinding implements ViewBinding {
    public final ScrollView root;
    public final IconicsImageView pasteButton;
    public final EditText editText;
    public final TextView label;
    public final TextView counterView;

    public TextboxQuestionBinding(ScrollView root, IconicsImageView pasteButton, EditText editText, TextView label, TextView counterView, int variant) {
        this.root = root;
        this.pasteButton = pasteButton;
        this.editText = editText;
        this.label = label;
        this.counterView = counterView;
    }

    /**
     * Returns the ScrollView passed in, the layout's outermost view, as ViewBinding requires.
     */
    @Override
    public View getRoot() {
        return root;
    }
}

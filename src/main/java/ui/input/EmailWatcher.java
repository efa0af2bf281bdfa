/*
 * Colours a label and sets its message to say whether the field's text is a valid email address,
 * on each text change. It has no constructor arguments, so the caller must assign context and
 * target before registering it.
 */
package ui.input;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import nl.filogic.drivers.R;

public final class EmailWatcher
        implements TextWatcher {
    /**
     * Both are dereferenced on the first text change, so they must be set before then.
     */
    public Context context;
    public TextView target;

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        String obj = charSequence.toString();
        boolean matches = !TextUtils.isEmpty(obj) ?
                Patterns.EMAIL_ADDRESS.matcher(obj).matches() :
                false;
        Context context = this.context;
        TextView textView = this.target;
        if (!matches) {
            textView.setTextColor(ContextCompat.getColor(context, R.color.red));
            textView.setText(context.getString(R.string.question_deny_reason_invalid_email));
        } else {
            textView.setTextColor(ContextCompat.getColor(context, R.color.green));
            textView.setText(context.getString(R.string.question_email_label_valid));
        }
    }
}

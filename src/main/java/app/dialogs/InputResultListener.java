/*
 * Button callback that resumes a suspended coroutine with the EditText's current text when
 * clicked, whichever button fired. A continuation can be resumed only once, so this listener must
 * fire at most once.
 */
package app.dialogs;

import android.content.DialogInterface;
import android.widget.EditText;

import kotlin.coroutines.Continuation;

public final class InputResultListener implements DialogInterface.OnClickListener {

    public final Continuation<String> continuation;
    public final EditText editText;

    public InputResultListener(EditText editText, Continuation<String> continuation) {
        this.editText = editText;
        this.continuation = continuation;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String text = this.editText.getText().toString();
        this.continuation.resumeWith(text);
    }
}

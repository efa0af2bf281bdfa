/*
 * Drives InputResultListener without a real dialog. A hand-written Continuation records what it is
 * resumed with, and a positive-button click must resume it with exactly the text typed into the
 * field.
 */
package app.dialogs;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

/** The input dialog's button hands the typed text to the suspended caller. */
@RunWith(RobolectricTestRunner.class)
public class InputResultListenerTest {

    @Test
    public void buttonResumesTheCallerWithTheTypedText() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        // A one-element array, because the anonymous class can only capture effectively final
        // locals yet must hand its result back.
        Object[] result = new Object[1];
        Continuation<String> caller = new Continuation<String>() {
            @Override
            public CoroutineContext getContext() {
                return EmptyCoroutineContext.INSTANCE;
            }

            @Override
            public void resumeWith(Object value) {
                // From Java, resumeWith gets the result in its raw form, which for a success is
                // the value itself, so it compares equal to the plain string.
                result[0] = value;
            }
        };
        InputResultListener listener = new InputResultListener(field, caller);
        field.setText("4711");
        // The dialog argument is null, so this passes only if onClick reads the field and never
        // touches the dialog.
        listener.onClick(null, DialogInterface.BUTTON_POSITIVE);
        assertEquals("4711", result[0]);
    }
}

/*
 * A host gets one callback for all its dialogs and tells them apart by the id and extras passed
 * in.
 */
package app.dialogs;

import android.os.Bundle;

/**
 * The activity that shows {@link MessageDialog}s and is told when one's positive button is
 * pressed, with the dialog's extras and id.
 */
public interface MessageDialogHost {
    void onDialogPositiveClick(Bundle extras, String id);
}

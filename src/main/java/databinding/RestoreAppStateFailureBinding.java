/*
 * Gives the restore-failure screen typed access to its views. The constructor stores the views it
 * is handed along with the shape number, and getRoot returns the ConstraintLayout that contains
 * them.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

/**
 * View binding of fragment_restore_app_state_failure (RestoreAppStateFailureFragment looks its
 * views up itself and hands them in): the failure message and the button that retries.
 */
public final class RestoreAppStateFailureBinding implements ViewBinding {
    /** Which of the shrinker's merged binding shapes made it; the screen passes 2. */
    public final int classId;
    public final ConstraintLayout root;
    public final Button buttonConfirm;
    public final TextView errorMessage;
    public final ImageView imageView2;
    public final TextView textView7;

    public RestoreAppStateFailureBinding(ConstraintLayout root, Button buttonConfirm, TextView errorMessage, ImageView imageView2, TextView textView7, int classId) {
        this.classId = classId;
        this.root = root;
        this.buttonConfirm = buttonConfirm;
        this.errorMessage = errorMessage;
        this.imageView2 = imageView2;
        this.textView7 = textView7;
    }

    @Override
    public View getRoot() {
        // Returns the root unchanged. The constructor checks nothing, so a null passed in would
        // come back here as null.
        return root;
    }
}

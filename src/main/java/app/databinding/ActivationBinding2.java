/*
 * Holds the charter activation screen's views as public fields, set once in the constructor;
 * getRoot returns the top LinearLayout as a plain View.
 */
package app.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** View binding of fragment_activation_charter (ActivationCharterFragment): the views the screen uses. */
public final class ActivationBinding2 implements ViewBinding {

    public final LinearLayout root;
    public final LinearLayout activationCodeWrapper;
    public final Button activateButton;
    public final Button debugActivationButton;
    public final EditText hashCodeInput;
    public final ImageView logoImage;
    public final TextView versionInfo;

    /**
     * No lookup or inflation here: the views arrive already found, and each is stored unchanged,
     * null included.
     */
    public ActivationBinding2(LinearLayout root, LinearLayout activationCodeWrapper, Button activateButton,
            Button debugActivationButton, EditText hashCodeInput, ImageView logoImage, TextView versionInfo) {
        this.root = root;
        this.activationCodeWrapper = activationCodeWrapper;
        this.activateButton = activateButton;
        this.debugActivationButton = debugActivationButton;
        this.hashCodeInput = hashCodeInput;
        this.logoImage = logoImage;
        this.versionInfo = versionInfo;
    }

    /**
     * The view that contains all the others, as ViewBinding requires.
     */
    @Override
    public View getRoot() {
        return root;
    }
}

/*
 * Holds, as final fields, the views of the activation debug screen, which the fragment reads after
 * inflating. The constructor takes them in a fixed order and maps three of them to fields with
 * different names. getRoot returns the outer LinearLayout so the fragment can hand it to the
 * framework.
 */
package databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.viewbinding.ViewBinding;

/** View binding of fragment_activation_debug (ActivationDebugFragment): the views the screen uses. */
public final class ActivationDebugBinding implements ViewBinding {

    /**
     * The outer layout that getRoot returns.
     */
    public final LinearLayout root;
    public final Button activateButton;
    /** The company id field (R.id.companyId). */
    public final EditText companyField;
    /** The fleet control id field (R.id.fleetControlId). */
    public final EditText codeField;
    public final ImageView logoImage;
    public final AppCompatImageButton pasteButton;
    public final EditText twoFactorField;
    public final TextView versionInfo;

    /**
     * The parameters companyId, fleetControlId and twoFactorCode are stored in companyField,
     * codeField and twoFactorField. Callers must pass the views in this order.
     */
    public ActivationDebugBinding(LinearLayout root, Button activateButton, EditText companyId, EditText fleetControlId,
            ImageView logoImage, AppCompatImageButton pasteButton, EditText twoFactorCode, TextView versionInfo) {
        this.root = root;
        this.activateButton = activateButton;
        this.companyField = companyId;
        this.codeField = fleetControlId;
        this.logoImage = logoImage;
        this.pasteButton = pasteButton;
        this.twoFactorField = twoFactorCode;
        this.versionInfo = versionInfo;
    }

    @Override
    public View getRoot() {
        // Always returns the LinearLayout passed in at construction.
        return root;
    }
}

/*
 * Inflates the Belgian load layout and finds each view by id once, so screens reach the views as
 * fields; inflate is the only way in.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import nl.filogic.drivers.R;

/** The views of layout activity_agr_belgium_load: the MAD number and the sensor of a Belgian load. */
public final class AgrBelgiumLoadBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView madStatusIcon;
    public final EditText madNumberInput;
    public final Button clearMadButton;
    public final ImageView deviceStatusIcon;
    public final EditText deviceIdInput;
    public final Button debugMadButton;
    public final Button startButton;

    /**
     * findViewById returns null for an id missing from the layout, leaving that field null.
     */
    private AgrBelgiumLoadBinding(View view) {
        // The root is looked up by id too; findViewById also checks the view itself, so this finds
        // the inflated top view when it carries agrBelgiumLoadRoot.
        this.root = view.findViewById(R.id.agrBelgiumLoadRoot);
        this.madStatusIcon = view.findViewById(R.id.madStatusIcon);
        this.madNumberInput = view.findViewById(R.id.madNumberInput);
        this.clearMadButton = view.findViewById(R.id.clearMadButton);
        this.deviceStatusIcon = view.findViewById(R.id.deviceStatusIcon);
        this.deviceIdInput = view.findViewById(R.id.deviceIdInput);
        this.debugMadButton = view.findViewById(R.id.debugMadButton);
        this.startButton = view.findViewById(R.id.startButton);
    }

    public static AgrBelgiumLoadBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and not attached, so whoever calls this must place getRoot into
        // a window or parent.
        return new AgrBelgiumLoadBinding(inflater.inflate(R.layout.activity_agr_belgium_load, null, false));
    }

    @Override
    public View getRoot() {
        return root;
    }
}

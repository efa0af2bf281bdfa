/*
 * Binds the load-procedure screen by inflating activity_agr_load and looking each view up once by
 * id into a public final field. Callers get an instance only through inflate, which hands the
 * inflated top view to the private constructor. getRoot then returns the root field for the
 * activity to show. Fields are never refreshed from the tree after construction, so every later
 * access goes through the views found here.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import nl.filogic.drivers.R;

/** The views of layout activity_agr_load: the VDM, pot and lid scan rows over the summary of the load procedure. */
public final class AgrLoadBinding implements ViewBinding {
    /**
     * The view with id agrLoadRoot, looked up like the others rather than taken from the inflated
     * top view, so it is that top view only if the layout gives it this id.
     */
    public final ScrollView root;
    public final TextView instructionText;
    public final TextView scannedCountText;
    public final TextView singleScanHint;
    public final TextView vdmScanHint;
    public final TextView potOpleggerHint;
    public final CheckBox samplingCheckBox;
    public final LinearLayout scanContainer;
    /**
     * Each of the three scan rows (VDM, pot, lid) has the same trio of fields: a status icon, a
     * text and an input.
     */
    public final ImageView vdmStatusIcon;
    public final TextView vdmScanText;
    public final EditText vdmInput;
    public final ImageView potStatusIcon;
    public final TextView potScanText;
    public final EditText potInput;
    public final ImageView lidStatusIcon;
    public final TextView lidScanText;
    public final EditText lidInput;
    public final Button syncVdmButton;
    public final Button debugCodeButton;
    public final LinearLayout summaryContainer;
    /**
     * The summary holds a first and a second set of vehicle type, VDM, pot and lid code texts, in
     * the same order for both.
     */
    public final TextView firstVehicleTypeText;
    public final TextView firstVdmCodeText;
    public final TextView firstPotCodeText;
    public final TextView firstLidCodeText;
    public final TextView secondVehicleTypeText;
    public final TextView secondVdmCodeText;
    public final TextView secondPotCodeText;
    public final TextView secondLidCodeText;
    public final Button rescanButton;
    public final Button finishButton;

    /**
     * findViewById searches the view and its descendants and returns null for an id it does not
     * find, so a field is null when the layout lacks that view; nothing here checks for it.
     */
    private AgrLoadBinding(View view) {
        this.root = view.findViewById(R.id.agrLoadRoot);
        this.instructionText = view.findViewById(R.id.instructionText);
        this.scannedCountText = view.findViewById(R.id.scannedCountText);
        this.singleScanHint = view.findViewById(R.id.singleScanHint);
        this.vdmScanHint = view.findViewById(R.id.vdmScanHint);
        this.potOpleggerHint = view.findViewById(R.id.potOpleggerHint);
        this.samplingCheckBox = view.findViewById(R.id.samplingCheckBox);
        this.scanContainer = view.findViewById(R.id.scanContainer);
        this.vdmStatusIcon = view.findViewById(R.id.vdmStatusIcon);
        this.vdmScanText = view.findViewById(R.id.vdmScanText);
        this.vdmInput = view.findViewById(R.id.vdmInput);
        this.potStatusIcon = view.findViewById(R.id.potStatusIcon);
        this.potScanText = view.findViewById(R.id.potScanText);
        this.potInput = view.findViewById(R.id.potInput);
        this.lidStatusIcon = view.findViewById(R.id.lidStatusIcon);
        this.lidScanText = view.findViewById(R.id.lidScanText);
        this.lidInput = view.findViewById(R.id.lidInput);
        this.syncVdmButton = view.findViewById(R.id.syncVdmButton);
        this.debugCodeButton = view.findViewById(R.id.debugCodeButton);
        this.summaryContainer = view.findViewById(R.id.summaryContainer);
        this.firstVehicleTypeText = view.findViewById(R.id.firstVehicleTypeText);
        this.firstVdmCodeText = view.findViewById(R.id.firstVdmCodeText);
        this.firstPotCodeText = view.findViewById(R.id.firstPotCodeText);
        this.firstLidCodeText = view.findViewById(R.id.firstLidCodeText);
        this.secondVehicleTypeText = view.findViewById(R.id.secondVehicleTypeText);
        this.secondVdmCodeText = view.findViewById(R.id.secondVdmCodeText);
        this.secondPotCodeText = view.findViewById(R.id.secondPotCodeText);
        this.secondLidCodeText = view.findViewById(R.id.secondLidCodeText);
        this.rescanButton = view.findViewById(R.id.rescanButton);
        this.finishButton = view.findViewById(R.id.finishButton);
    }

    public static AgrLoadBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the tree comes back detached and the
        // root's layout parameters are not applied until the caller adds it somewhere.
        return new AgrLoadBinding(inflater.inflate(R.layout.activity_agr_load, null, false));
    }

    @Override
    public View getRoot() {
        // Returns the looked-up field, so this is null if no view in the tree has id agrLoadRoot.
        return root;
    }
}

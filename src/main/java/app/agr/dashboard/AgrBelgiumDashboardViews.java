/*
 * Holds the views of the Belgian AGR dashboard as public fields, filled only by the constructor;
 * it finds and inflates nothing itself. Each status row is a text and icon pair (AGR MB number,
 * controller, MAD, unload), and gridView holds the buttons.
 */
package app.agr.dashboard;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

/** The views of layout fragment_agr_belgium_dashboard: four status rows over the button grid. */
public final class AgrBelgiumDashboardViews implements ViewBinding {
    public final LinearLayout root;
    public final TextView agrMbNumberDesc;
    public final ImageView agrMbNumberIcon;
    public final TextView controllerStatusDesc;
    public final ImageView controllerStatusIcon;
    public final GridView gridView;
    public final TextView madStatusDesc;
    public final ImageView madStatusIcon;
    public final TextView unloadStatusDesc;
    public final ImageView unloadStatusIcon;

    /**
     * Stores every view exactly as given, with no checks, so a null argument becomes a null field.
     */
    public AgrBelgiumDashboardViews(LinearLayout root, TextView agrMbNumberDesc, ImageView agrMbNumberIcon,
                                    TextView controllerStatusDesc, ImageView controllerStatusIcon, GridView gridView,
                                    TextView madStatusDesc, ImageView madStatusIcon, TextView unloadStatusDesc,
                                    ImageView unloadStatusIcon) {
        this.root = root;
        this.agrMbNumberDesc = agrMbNumberDesc;
        this.agrMbNumberIcon = agrMbNumberIcon;
        this.controllerStatusDesc = controllerStatusDesc;
        this.controllerStatusIcon = controllerStatusIcon;
        this.gridView = gridView;
        this.madStatusDesc = madStatusDesc;
        this.madStatusIcon = madStatusIcon;
        this.unloadStatusDesc = unloadStatusDesc;
        this.unloadStatusIcon = unloadStatusIcon;
    }

    /**
     * Returns the same object as getRoot, typed as LinearLayout so callers need no cast.
     */
    public LinearLayout getLinearLayout() {
        return root;
    }

    @Override
    public View getRoot() {
        return root;
    }
}

/*
 * Dispatches two unrelated click handlers through one listener, picked by kind. The three Object
 * fields are cast to different types per kind, so the constructor arguments must match the kind.
 * Kind 0 confirms an offline trailer choice on the load selection screen: it starts the next
 * screen for the spinner's device, resets that device's session values and closes both the dialog
 * and the activity. Any other kind handles a tap on a detail layout row, opening its click intent
 * either as navigation or as a plain activity, and then running its click callback if one is set.
 */
package app.agr.coroutines;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import com.renravik.drivers.agr.activity.AgrLoadSelectionActivity;
import com.renravik.drivers.agr.model.LoadSelection;
import com.renravik.drivers.agr.model.SensorDevice;
import com.renravik.drivers.model.DetailLayoutView;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.DetailLayoutRenderer;

import crash.ErrorReporter;
import com.renravik.drivers.agr.model.LoadSelectionType;
import navigation.OptionsReader;
import app.receivers.AlertDialog2;

public final class ClickDispatcher implements View.OnClickListener {
    public final int kind;
    /**
     * Kind 0 expects an AgrLoadSelectionActivity here, and other kinds expect a
     * DetailLayoutRenderer.
     */
    public final Object context;
    /**
     * Kind 0 expects the device Spinner here, and other kinds expect a DetailLayoutView.
     */
    public final Object view;
    /**
     * Kind 0 expects the AlertDialog2 to dismiss, and other kinds expect the Bundle passed on to
     * navigation.
     */
    public final Object extra;

    public ClickDispatcher(int kind, Object context, Object view, Object extra) {
        this.kind = kind;
        this.context = context;
        this.view = view;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        Object obj = this.extra;
        Object obj2 = this.view;
        Object obj3 = this.context;
        boolean noData = true;
        switch (this.kind) {
            case 0:
                AgrLoadSelectionActivity agrLoadSelectionActivity = (AgrLoadSelectionActivity) obj3;
                Spinner spinner = (Spinner) obj2;
                AlertDialog2 alertDialog2 = (AlertDialog2) obj;
                int clinit = AgrLoadSelectionActivity.CLINIT;
                agrLoadSelectionActivity.getClass();
                // The spinner's adapter must hold SensorDevice objects, or this cast fails.
                SensorDevice sensorDevice = (SensorDevice) spinner.getSelectedItem();
                // The intent is built from the device id before resetSessionVariables runs on that
                // same device.
                Intent selectionIntent = agrLoadSelectionActivity.D(new LoadSelection(LoadSelectionType.AANHANGWAGEN, sensorDevice.getDeviceId()));
                sensorDevice.resetSessionVariables();
                AppLogger.info("AGR_LOAD_SELECTION_ACTIVITY", "> AGR load selection: Added offline aanhangwagen to session");
                agrLoadSelectionActivity.startActivity(selectionIntent);
                alertDialog2.dismiss();
                // The dialog is dismissed before finish, so it closes while its activity still
                // exists.
                agrLoadSelectionActivity.finish();
                return;
            default:
                DetailLayoutRenderer detailLayoutRenderer = (DetailLayoutRenderer) obj3;
                DetailLayoutView detailLayoutView = (DetailLayoutView) obj2;
                Bundle bundle = (Bundle) obj;
                detailLayoutRenderer.getClass();
                if (detailLayoutView.getClickIntent() != null) {
                    Intent clickIntent = detailLayoutView.getClickIntent();
                    AppLogger.info("DETAIL LAYOUT INTENT", ": " + clickIntent.toString());
                    Uri data = clickIntent.getData();
                    // noData stays true when the data is null or Uri.EMPTY, which sends the intent
                    // down the plain startActivity path.
                    if (data != null && !Uri.EMPTY.equals(data)) {
                        noData = false;
                    }
                    Activity activity = detailLayoutRenderer.activity;
                    // This is a substring test anywhere in the URI. For example, geo:52.1,5.1 and
                    // a link containing "nav" both go to navigation, while tel:123 is started as a
                    // normal activity.
                    if (data != null && !noData && (data.toString().contains("geo") || data.toString().contains("nav"))) {
                        AppPreferences.setActiveNavigationAddress(activity, detailLayoutRenderer.layout.getAddressString());
                        OptionsReader.startNavigation(activity, activity.getClass(), bundle, clickIntent);
                    } else {
                        // Failures such as no activity being able to handle the intent are
                        // reported rather than thrown, so the click callback below still runs.
                        try {
                            activity.startActivity(clickIntent);
                        } catch (Exception e) {
                            ErrorReporter.getInstance().report(e);
                        }
                    }
                }
                // Runs independently of the intent branch, so one row can both open an intent and
                // call its callback.
                if (detailLayoutView.getClickCallback() != null) {
                    detailLayoutView.getClickCallback().onClick();
                    return;
                }
                return;
        }
    }
}

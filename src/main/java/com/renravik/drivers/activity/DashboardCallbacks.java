/*
 * Handles drawer clicks and questionnaire results for the dashboard host. A long click or
 * selection on a drawer ButtonItem looks up the dashboard button by the item's identifier and
 * calls toggleButton with false or true; unknown ids are only logged. onResult treats mode 0 as
 * the start-shift result and any other mode as the end-shift result. On RESULT_OK both save and
 * then clear the shift in AppSettings.shiftStore, and end shift also sends a logout code with the
 * shift data and runs a LogoutTask.
 */
package com.renravik.drivers.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import androidx.collection.ArrayMap;

import items.DrawerItem;
import listeners.ClickListener;
import listeners.SelectListener;
import menuitems.BaseItem;
import menuitems.ButtonItem;
import results.ResultListener;

import com.renravik.drivers.model.Code;
import com.renravik.drivers.model.DashboardButton;
import com.renravik.drivers.model.QuestionnaireResult;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.GlobalHelper;
import com.renravik.drivers.util.LogoutTask;

import java.util.Locale;

import nl.filogic.drivers.R;

public final class DashboardCallbacks implements ResultListener, ClickListener, SelectListener {

    public final int mode;
    public final DashboardHost host;

    public DashboardCallbacks(DashboardHost host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final boolean onItemLongClick(View view, DrawerItem item) {

        DashboardHost activity = this.host;

        // Drawer items that are not buttons are left to other handlers.
        if (!(item instanceof ButtonItem)) {
            return false;
        }
        BaseItem menuItem = (BaseItem) item;
        // The item's identifier is narrowed to int before the lookup.
        DashboardButton button = activity.findButton((int) menuItem.identifier);
        if (button != null) {
            activity.toggleButton(button, false);
        } else {
            AppLogger.warn("BASEMAINACTIVITY", "no dashboard button with id " + menuItem.identifier + " found");
        }
        // Returns false in every case, leaving the long-click event unconsumed.
        return false;
    }

    @Override
    public final void onItemSelected(DrawerItem item) {

        DashboardHost activity = this.host;

        if (item instanceof ButtonItem) {
            BaseItem menuItem = (BaseItem) item;
            DashboardButton button = activity.findButton((int) menuItem.identifier);
            if (button != null) {
                activity.toggleButton(button, true);
            } else {
                AppLogger.warn("BASEMAINACTIVITY", "no dashboard button with id " + menuItem.identifier + " found");
            }
        }
    }

    @Override
    public final void onResult(Object result) {

        DashboardHost activity = this.host;

        switch (this.mode) {

            // start shift questionnaire result handler
            case 0:
                QuestionnaireResult result1 = (QuestionnaireResult) result;
                int resultCode = result1.getResultCode();
                String entityId = result1.getForeignId();
                String entityFlag = result1.getFlag();
                AppLogger.info("BASEMAINACTIVITY", String.format(Locale.getDefault(), "start shift questionnaire finished with resultCode: %d", resultCode));
                // -1 is Activity.RESULT_OK; any other result leaves the stored shift untouched.
                if ((resultCode == -1)) {
                    AppSettings.shiftStore.saveShift(entityId, entityFlag, false);
                    AppSettings.shiftStore.clearShift(entityId, entityFlag);
                }
                break;

            // end shift questionnaire result handler
            default:
                QuestionnaireResult result2 = (QuestionnaireResult) result;
                int resultCode2 = result2.getResultCode();
                String entityId2 = result2.getForeignId();
                String entityFlag2 = result2.getFlag();
                AppLogger.info("BASEMAINACTIVITY", String.format(Locale.getDefault(), "end shift questionnaire finished with resultCode %d", resultCode2));
                if ((resultCode2 == -1)) {
                    // saveShift returns the shift data map, which the logout code and the logout
                    // task both receive as a JSON array string.
                    ArrayMap shiftData = AppSettings.shiftStore.saveShift(entityId2, entityFlag2, false);

                    // log out code
                    Code code = new Code.CodeBuilder(activity.getApplicationContext())
                            .icon(R.string.icon_end_shift).description(R.string.activitycode_logout).code(99).build();

                    // The code is sent with the shift JSON before the logout task starts.
                    AppSettings.sendCode(activity.getApplicationContext(), code, GlobalHelper.mapToJsonArray(shiftData).toString());

                    Bundle bundle = new Bundle();
                    bundle.putString("nl.filogic.drivers.EXTRA_JSON", GlobalHelper.mapToJsonArray(shiftData).toString());

                    // The host is cast to MainActivity, so this path works only when the host is a
                    // MainActivity; any other host throws ClassCastException here.
                    LogoutTask logoutTask = new LogoutTask((MainActivity) activity, bundle);
                    // Runs on the thread pool executor while the shift is cleared right after on
                    // the calling thread; the bundle already holds the JSON string, so clearing
                    // does not change what the task receives.
                    logoutTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);

                    AppSettings.shiftStore.clearShift(entityId2, entityFlag2);
                }
                break;
        }
    }
}

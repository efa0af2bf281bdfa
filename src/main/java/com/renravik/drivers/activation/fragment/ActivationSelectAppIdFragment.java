/*
 * Builds the screen where the user picks an app id, then starts activation with the token and
 * company id received as navigation arguments. onCreateView binds the views and reads the
 * arguments. It then loads every row of the app_id table, ordered by app_id, into the searchable
 * spinner and preselects the first available entry. The activate handler checks the selected id
 * and either starts fetchFcmToken with a progress dialog or shows an error dialog. All database
 * reading happens synchronously on the main thread during onCreateView.
 */
package com.renravik.drivers.activation.fragment;

import androidx.navigation.fragment.NavHostFragment;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.activation.ActivationBaseFragment;
import app.activation.ActivationSelectAppIdFragmentArgs;
import app.bootstrap.LnvJson;

import app.databinding.MultiLayoutBinding2;

import com.renravik.drivers.dao.DatabaseAccessor;
import com.renravik.drivers.net.model.GetAppIdsResponse;
import com.renravik.drivers.ui.SearchableSpinner;
import com.renravik.drivers.util.AppLog;
import com.renravik.drivers.util.AppSettings;

import androidx.viewbinding.ViewBindings;

import java.util.ArrayList;

import nl.filogic.drivers.R;

import app.spinner.AppIdSpinnerAdapter;

/**
 * <h3>The select app-id fragment.</h3>
 * Fragment of the activation screen that asks for an appId.
 */
public final class ActivationSelectAppIdFragment extends ActivationBaseFragment {
    /** View binding for this fragment. */
    public MultiLayoutBinding2 binding;
    /** Navigation arguments of this fragment. */
    public ActivationSelectAppIdFragmentArgs args;

    /**
     * Required views are looked up in a fixed order, with id tracking the lookup in progress. The
     * first missing one ends in the NullPointerException below, named after that view's id.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // This is the fallback spinner position used when no loaded app id is available.
        int defaultSelection = 0;
        View view = inflater.inflate(R.layout.fragment_activation_select_app_id, container, false);
        int id = R.id.appIdProgress;
        ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.appIdProgress);
        if (progressBar != null) {
            id = R.id.appIdSpinner;
            SearchableSpinner spinner = (SearchableSpinner) ViewBindings.findChildViewById(view, R.id.appIdSpinner);
            if (spinner != null) {
                id = R.id.buttonActivate;
                Button button = (Button) ViewBindings.findChildViewById(view, R.id.buttonActivate);
                if (button != null) {
                    id = R.id.driver_label;
                    TextView driverLabel = (TextView) ViewBindings.findChildViewById(view, R.id.driver_label);
                    if (driverLabel != null) {
                        id = R.id.logo;
                        ImageView logo = (ImageView) ViewBindings.findChildViewById(view, R.id.logo);
                        if (logo != null) {
                            id = R.id.version_info;
                            TextView versionInfo = (TextView) ViewBindings.findChildViewById(view, R.id.version_info);
                            if (versionInfo != null) {
                                binding = new MultiLayoutBinding2((LinearLayout) view, progressBar, spinner, button, driverLabel, logo, versionInfo);

                                // get the arguments
                                args = ActivationSelectAppIdFragmentArgs.fromBundle(requireArguments());

                                // The handler reads the spinner's current selection at click time,
                                // not the one preselected during setup.
                                binding.textView.setOnClickListener(v -> {
                                    GetAppIdsResponse.AppId selectedItem = (GetAppIdsResponse.AppId) ((SearchableSpinner) binding.selectorView).getSelectedItem();
                                    // A null selection, such as from an empty list, or an id of
                                    // zero or less gets the invalid-app-id dialog instead of
                                    // activation.
                                    if (selectedItem != null && selectedItem.getId() > 0) {
                                        showProgressFromResources(R.string.dialog_activation_progress_activating_title, R.string.dialog_activation_progress_activating_message, 10);
                                        String imei = LnvJson.getDeviceImei(getContext(), false);
                                        // Passes the token and company id from the navigation
                                        // arguments, the selected app id and the device IMEI. The
                                        // third argument and the two flags are fixed values.
                                        fetchFcmToken(args.getToken(), args.getCompanyId(), null, selectedItem.getId(), imei, false, false);
                                    } else {
                                        showDialogWithFlag(R.string.activation_error_invalid_app_id_title, R.string.activation_error_invalid_app_id_title, false);
                                    }
                                });
                                registerBackPressed(() -> { NavHostFragment.findNavController(this).popBackStack(); return kotlin.Unit.INSTANCE; });

                                TextView subtitle = (TextView) binding.subtitleView;
                                subtitle.setText("24.3.22_FI");
                                // inputView is made visible before the database read and hidden
                                // again before returning, both within this one call.
                                binding.inputView.setVisibility(View.VISIBLE);

                                // read all app ids from the database
                                DatabaseAccessor accessor = DatabaseAccessor.getInstance(requireContext());
                                // The shared accessor opens the writable database lazily and
                                // stores it, so later callers reuse the same handle.
                                if (accessor.db == null) {
                                    accessor.db = accessor.helper.getWritableDatabase();
                                }
                                SQLiteDatabase database = accessor.db;
                                ArrayList<GetAppIdsResponse.AppId> appIdList = new ArrayList<>();
                                if (database.isOpen()) {
                                    // Null columns select all columns, and ordering by app_id
                                    // sorts ascending. Try-with-resources closes the cursor even
                                    // when reading throws.
                                    try (Cursor cursor = database.query("app_id", null, null, null, null, null, "app_id")) {
                                        while (cursor.moveToNext()) {
                                            // If a column is missing, getColumnIndex returns -1
                                            // and the read throws. The catch below logs it, and
                                            // the list keeps the rows read up to that point.
                                            int appId = cursor.getInt(cursor.getColumnIndex("app_id"));
                                            String deviceIdentifier = cursor.getString(cursor.getColumnIndex("device_identifier"));
                                            appIdList.add(new GetAppIdsResponse.AppId(appId, deviceIdentifier));
                                        }
                                    } catch (Exception e) {
                                        AppLog.errorWithException("AppIdDao", "selectAll() threw an exception", e, true);
                                    }
                                } else {
                                    // If the database is closed, the list stays empty and the
                                    // spinner gets an adapter with no items.
                                    AppLog.error("AppIdDao", "getVehicleList database.isOpen() == false");
                                }

                                Context context = requireContext();
                                AppIdSpinnerAdapter adapter = new AppIdSpinnerAdapter(context, (SearchableSpinner) binding.selectorView, appIdList);
                                // preselect the first available appId
                                int preselected = -1;
                                // The loop stops at the first available entry. Example:
                                // availability false, true, true gives preselected 1; if none is
                                // available, the selection falls back to 0.
                                for (int i = 0; i < appIdList.size(); i++) {
                                    GetAppIdsResponse.AppId appId = appIdList.get(i);
                                    if (appId.isAvailable()) {
                                        preselected = i;
                                        break;
                                    }
                                }

                                ((SearchableSpinner) binding.selectorView).setAdapter(adapter);
                                ((SearchableSpinner) binding.selectorView).setSelection(preselected >= 0 ? preselected : defaultSelection);

                                binding.inputView.setVisibility(View.GONE);
                                return binding.layout;
                            }
                        }
                    }
                }
            }
        }
        // The message names the resource of id, the view whose lookup failed.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}

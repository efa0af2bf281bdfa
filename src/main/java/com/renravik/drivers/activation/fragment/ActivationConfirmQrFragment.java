/*
 * Shows the company name and app id from the navigation arguments and asks the user to confirm a
 * QR-based activation. The three grid slots are cancel, an empty null slot and activate. One list
 * holds them and is handed to both the icon adapter and the item click listener, so a tapped
 * position maps to the same entry in each. The server reply arrives in onConnectFinished, which
 * turns each known error status into a titled dialog with its own listener index, or shows a
 * generic error.
 */
package com.renravik.drivers.activation.fragment;

import androidx.navigation.fragment.NavHostFragment;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.activation.ActivationBaseFragment;
import app.activation.ActivationConfirmQrFragmentArgs;
import app.activation.ConfirmQrCodeClickListener;
import app.activation.ConfirmQrDialogClickListener;
import app.activation.KeyValueAdapter;

import com.renravik.drivers.model.Code;
import com.renravik.drivers.util.CodeIconAdapter;

import retrofit2.Response;

import java.util.ArrayList;

import nl.filogic.drivers.R;

public class ActivationConfirmQrFragment extends ActivationBaseFragment {

    public static final int DEFAULT_VALUE = 0;
	/**
	 * Filled from the fragment arguments in onCreateView, and null until the view has been
	 * created.
	 */
	public ActivationConfirmQrFragmentArgs args;
	
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_activation_qr_confirm, container, false);

        // Every view of the layout must be present; a missing one is reported by its ID
        int missingId = R.id.buttonsGridView;
        GridView gridView = ViewBindings.findChildViewById(view, R.id.buttonsGridView);
        if (gridView != null) {
            missingId = R.id.description;
            if (ViewBindings.findChildViewById(view, R.id.description) != null) {
                missingId = R.id.logo_image;
                if (ViewBindings.findChildViewById(view, R.id.logo_image) != null) {
                    missingId = R.id.payloadRecyclerView;
                    RecyclerView payloadRecyclerView = ViewBindings.findChildViewById(view, R.id.payloadRecyclerView);
                    if (payloadRecyclerView != null) {
                        missingId = R.id.title;
                        if (ViewBindings.findChildViewById(view, R.id.title) != null) {
                            ConstraintLayout root = (ConstraintLayout) view;

                            args = ActivationConfirmQrFragmentArgs.fromBundle(getArguments());

                            // Key-value list
                            ArrayMap<String, String> items = new ArrayMap<>();
                            items.put(getString(R.string.company), args.getCompanyName());
                            // String.valueOf turns whatever getAppId returns into display text for
                            // the value column.
                            items.put(getString(R.string.preference_mobile_id_title), String.valueOf(args.getAppId()));

                            payloadRecyclerView.setHasFixedSize(false);
                            payloadRecyclerView.setNestedScrollingEnabled(false);

                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());

                            payloadRecyclerView.setLayoutManager(linearLayoutManager);
                            payloadRecyclerView.setAdapter(new KeyValueAdapter(this, items, getContext()));

                            // Confirm action buttons
                            ArrayList<Code> codes = new ArrayList<>();

                            // Each button is a Code carrying an icon, a color, a label and a
                            // numeric code. The cancel entry carries 499 and the activate entry
                            // 500, and these values travel with the list into the click listener.
                            codes.add(new Code.CodeBuilder(getContext())
                                    .icon(R.string.icon_false)
                                    .color(R.color.red)
                                    .description(R.string.cancel)
                                    .code(499)
                                    .build()
                            );

                            // The null entry sits at index 1, so the positions are cancel 0, empty
                            // 1, activate 2.
                            codes.add(null);

                            codes.add(new Code.CodeBuilder(getContext())
                                    .icon(R.string.icon_check)
                                    .color(R.color.green)
                                    .description(R.string.activate)
                                    .code(500)
                                    .build()
                            );

                            CodeIconAdapter codeIconAdapter = new CodeIconAdapter(getContext(), codes);
                            gridView.setAdapter(codeIconAdapter);

                            // The listener holds the same list instance as the adapter, so a
                            // tapped grid position indexes directly into it.
                            gridView.setOnItemClickListener(new ConfirmQrCodeClickListener(this, codes));

                            // registerBackPressed expects a Kotlin function returning Unit, hence
                            // the explicit Unit.INSTANCE. The back key pops this screen off the
                            // navigation back stack.
                            registerBackPressed(() -> { NavHostFragment.findNavController(this).popBackStack(); return kotlin.Unit.INSTANCE; });

                            return root;
                        }
                    }
                }
            }
        }
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onConnectFinished(Response<?> result) {
        // The base handling runs first, and only then does the status code pick the dialog.
        super.onConnectFinished(result);

        int code = result.code();
        // The HTTP statuses map to listener indices: 400 (bad request) to 0, 401 (expired QR) to
        // 1, 403 (invalid QR) to 2 and 409 (id already taken) to 3.
        if (code == 400) {
            showDialogWithListener(R.string.activation_error_bad_request_title, R.string.activation_error_bad_request_message, new ConfirmQrDialogClickListener(this, 0));
        } else if (code == 401) {
            showDialogWithListener(R.string.activation_error_qr_expired_title, R.string.activation_error_qr_expired_message, new ConfirmQrDialogClickListener(this, 1));
        } else if (code == 403) {
            showDialogWithListener(R.string.activation_error_qr_invalid_title, R.string.activation_error_qr_invalid_message, new ConfirmQrDialogClickListener(this,2));
        } else if (code == 409) {
            showDialogWithListener(R.string.activation_error_id_occupied_title, R.string.activation_error_id_occupied_message, new ConfirmQrDialogClickListener(this, 3));
        } else {
            // Every other status falls back to the generic unexpected-error dialog with the flag
            // set to true, whatever its status class, 2xx included.
            showDialogWithFlag(R.string.activation_error_unexpected_title, R.string.activation_error_unexpected_message, true);
        }
    }
}

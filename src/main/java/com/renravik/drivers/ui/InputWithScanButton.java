/*
 * Combines a text input with a camera button that fills the input from a camera scan. The
 * constructor inflates the layout and keeps the camera button and the EditText in binding, with
 * the EditText in its recyclerView field. It wires the button to a permission check that either
 * starts ScanUsingCameraActivity for a result, shows a rationale dialog, or requests the camera
 * permission. scanStarted and permissionRequested record which path ran. While attached, the view
 * is listed in the host BaseActivity's scanButtons and permissionButtons, and the hosting activity
 * is held only weakly.
 */
package com.renravik.drivers.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;

import android.content.pm.PackageManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBindings;

import com.renravik.drivers.activity.ScanUsingCameraActivity;
import com.renravik.drivers.activity.BaseActivity;
import com.renravik.drivers.questions.PermissionDialogClickListener;
import com.renravik.drivers.util.AppLogger;

import app.overlay.ViewAttachListener;
import app.overlay.ScannableInput;

import app.databinding.DebugFragmentBinding;

import java.lang.ref.WeakReference;

import nl.filogic.drivers.R;

/**
 * this custom view shows the scan button next to the input.
 *
 */
public class InputWithScanButton extends FrameLayout implements ScannableInput, ViewAttachListener {
    public final static int DEFAULT_FLAGS = 0;

    public boolean scanStarted = false;
    public boolean permissionRequested = false;

    public final DebugFragmentBinding binding;
    /**
     * Weak so the view does not keep a finished activity alive; it is set at the end of the
     * constructor from the context chain and may read null later.
     */
    public final WeakReference<Activity> activityRef;

    public InputWithScanButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Inflated without a parent and attached with addView below, so the layout's root becomes
        // a child of this frame.
        View content = LayoutInflater.from(getContext()).inflate(R.layout.view_input_with_scan_button, null, false);

        // id follows the lookup in progress, so the exception at the end names whichever child
        // view is missing.
        int id = R.id.cameraButton;
        View cameraButton = (AppCompatImageButton) ViewBindings.findChildViewById(content, R.id.cameraButton);
        if (cameraButton != null) {
            id = R.id.input;
            EditText input = (EditText) ViewBindings.findChildViewById(content, R.id.input);
            if (input != null) {
                binding = new DebugFragmentBinding((ConstraintLayout) content, cameraButton, input, 12);
                // With camera permission the scan starts; otherwise the reason is explained first
                // when the system asks for that, or the permission is requested directly.
                cameraButton.setOnClickListener(v -> {
                    Activity activity = InputWithScanButton.this.activityRef.get();
                    if (activity == null) {
                        AppLogger.warn("InputWithScanButton", "activity is null inside checkCameraPermission()");
                    } else if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        startScanActivity2();
                    } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)) {
                        showPermissionRationale(true);
                    } else {
                        requestCameraPermission2();
                    }
                });
                addView(binding.asConstraintLayout());
                // The click handler reads this reference only at click time, so assigning it after
                // the listener is set is enough.
                activityRef = new WeakReference<Activity>(getActivity());
                return;
            }
        }
        throw new NullPointerException("Missing required view with ID: " + content.getResources().getResourceName(id));
    }

    public final void requestCameraPermission2() {
        Activity activity = activityRef.get();
        if(activity != null) {
            permissionRequested = true;
            // Marks the request as made before asking the system; the answer goes to the
            // activity's permission callback, not to this view.
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 103);
        } else {
            AppLogger.warn("InputWithScanButton", "activity is null in requestCameraPermission()");
        }

    }

    public final void showPermissionRationale(boolean startScan) {
        Activity activity = activityRef.get();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.permission_camera_required_title);
        // The OK button's label is formatted into the description string.
        builder.setMessage(getContext().getString(R.string.permission_camera_description, getContext().getString(android.R.string.ok)));
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(android.R.string.ok, new PermissionDialogClickListener(this, startScan));
        // Not cancelable, so the dialog closes only through Cancel, which does nothing further, or
        // through OK, which hands startScan to PermissionDialogClickListener.
        builder.setCancelable(false);
        builder.create().show();

    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found; returns null when the chain ends
     * without one, for example with an application context.
     */
    private Activity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
            context = ((ContextWrapper)context).getBaseContext();
        }
        return null;
    }

    public final void startScanActivity2() {
        Activity activity = activityRef.get();
        if(activity != null) {
            AppLogger.debug("TRACE_SCAN", "startScanActivity()");
            Intent intent = new Intent(activity, ScanUsingCameraActivity.class);
            // Launched on the activity, so the result comes back to the activity's
            // onActivityResult; scanStarted is set only after the launch call returns, and nothing
            // happens when the activity is gone.
            activity.startActivityForResult(intent, 8012);
            scanStarted = true;
        }
    }

    /**
     * The input and text helpers below all work on the EditText kept in binding.recyclerView.
     */
    public EditText getInput() {
        return (EditText) binding.recyclerView;
    }

    public String getText() {
        return ((EditText) binding.recyclerView).getText().toString();
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Assumes the view is hosted directly in a BaseActivity; any other context throws
        // ClassCastException. The view is added to both lists here and removed from both on
        // detach.
        BaseActivity host = (BaseActivity) getContext();
        host.scanButtons.add(this);

        BaseActivity host2 = (BaseActivity) getContext();
        host2.permissionButtons.add(this);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        BaseActivity host = (BaseActivity) getContext();
        host.scanButtons.remove(this);

        BaseActivity host2 = (BaseActivity) getContext();
        host2.permissionButtons.remove(this);
    }

    /** Told the value of a camera scan that this input started (BaseActivity.onActivityResult). */
    public ScanListener scanListener;

    /** Takes the value of a finished camera scan. */
    public interface ScanListener {
        void onScanned(String value);
    }

    public void setInputType(int inputType) {
        ((EditText) binding.recyclerView).setInputType(inputType);
    }

    /**
     * Routes key listeners to the inner EditText rather than to this frame, so key events reaching
     * the EditText trigger them.
     */
    @Override
    public void setOnKeyListener(OnKeyListener keyListener) {
        ((EditText) binding.recyclerView).setOnKeyListener(keyListener);
    }

    public void setText(String text) {
        ((EditText) binding.recyclerView).setText(text);
    }
}

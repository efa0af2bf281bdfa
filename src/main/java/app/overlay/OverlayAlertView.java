/*
 * Alert dialog drawn as a system overlay window instead of inside an activity. Building it shows
 * it: the constructor adds a FrameLayout to the WindowManager, inflates the alert layout into it
 * and fills in the title, message and buttons. Each button gets a DialogButtonListener, which
 * calls dismiss to remove the frame and then reads the tag and host kept here. The View itself is
 * never added to a window; only the container is.
 */
package app.overlay;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.receivers.DialogActionHandler;

import com.renravik.drivers.util.AppLog;

import nl.filogic.drivers.R;

public final class OverlayAlertView extends View {

    public final Context context;
    public final FrameLayout container;
    /**
     * Identifies the dialog to DialogButtonListener; null turns off its logging and its
     * tag-specific action.
     */
    public final String tag;
    public final DialogActionHandler host;
    public final WindowManager windowManager;

    public OverlayAlertView(Context context, String tag, String title, String message, String positiveButtonText, String negativeButtonText, DialogActionHandler host, Bundle bundle) {
        super(context);
        this.context = context;
        this.container = new FrameLayout(context);
        this.tag = tag;
        this.host = host;
        // Parameters for older releases; on API 26 and later they are replaced below by ones that
        // differ only in the window type value.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                -1,
                -1,
                2002,
                8,
                -3);
        // Newer Android versions only accept the application overlay window type
        if (Build.VERSION.SDK_INT >= 26) {
            params = new WindowManager.LayoutParams(
                    -1,
                    -1,
                    2038,
                    8,
                    -3);
        }
        params.gravity = 17;

        // Overlay windows go through the system WindowManager from the given context; the addView
        // call below is what makes the dialog appear.
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(this.container, params);
        ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_activity_alert, this.container);
        TextView view = this.container.findViewById(R.id.title);
        TextView view2 = this.container.findViewById(R.id.message);
        Button button = this.container.findViewById(R.id.buttonPositive);
        Button button2 = this.container.findViewById(R.id.buttonNegative);
        button.setText(positiveButtonText);
        // A null negative text hides the negative button, leaving only the positive one; its
        // listener is still attached below.
        if (negativeButtonText == null) {
            button2.setVisibility(View.GONE);
        } else {
            button2.setText(negativeButtonText);
        }
        view.setText(title);
        view2.setText(message);
        // Index 0 selects the positive branch in DialogButtonListener; any other index, here 1,
        // selects the negative branch.
        button.setOnClickListener(new DialogButtonListener(this, 0));
        button2.setOnClickListener(new DialogButtonListener(this, 1));
    }

    public final void dismiss() {
        try {
            // removeView throws IllegalArgumentException when the container is not attached, for
            // example on a second dismiss; that case is only logged.
            windowManager.removeView(container);
        } catch (IllegalArgumentException e) {
            AppLog.errorWithException("OVERLAY_MESSAGE_SERVICE", "failed removing activity alert overlay from window", e, false);
        }
    }
}

/*
 * Overlay view whose tap returns to the app through the stored intent. It passes its layout and
 * the two position keys to BaseOverlayView and adds only what a tap or a new message does.
 */
package app.overlay;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import nl.filogic.drivers.R;

/**
 * The floating icon that OverlayIconService shows over other apps: a tap brings the driver back
 * to the app (the launch activity, or the activity the service was started for), and the
 * navigation address row shows while navigating. Its position is kept under "overlay_x"/"overlay_y".
 */
public final class ReturnToAppOverlay extends BaseOverlayView {

    public final Intent activityIntent;

    public ReturnToAppOverlay(Context context, Intent activityIntent) {
        super(R.layout.overlay_return_to_app, context, "overlay_x", "overlay_y");
        this.activityIntent = activityIntent;
        // Shown from the constructor, so creating the overlay is enough to display it.
        show();
    }

    @Override
    public void onContentInflated(@NonNull Context context) {
    }

    /** Reopens the app. */
    @Override
    public void onTapped() {
        if (activityIntent != null) {
            // The intent is copied so the flags never pile up on the stored activityIntent.
            // NEW_TASK lets startActivity run from a context that is not an Activity, and
            // REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one.
            Intent intent = new Intent(activityIntent);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
        }
    }

    /** Opens the app on its message dialog (a new chat message arrived while the icon shows). */
    public void showMessageDialog() {
        if (activityIntent != null) {
            Intent intent = new Intent(activityIntent);
            // The action on the copy asks the activity for its message dialog. A null intent makes
            // this a no-op, as it does for a tap.
            intent.setAction("nl.filogic.drivers.ACTION_SHOW_MESSAGE_DIALOG");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            context.startActivity(intent);
        }
    }
}

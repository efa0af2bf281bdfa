/*
 * Moves an overlay window with the finger and tells a tap apart from a drag. On finger-down it
 * records the window position and the raw screen touch point. Each move places the window at that
 * start position plus the finger offset, saves the position under the overlay's preference keys
 * and updates the window layout. On finger-up, a total movement of at most one pixel on both axes
 * calls the overlay's onTapped. The LayoutParams object is the same one BaseOverlayView passed to
 * addView, so changes made here are what updateViewLayout applies.
 */
package app.overlay;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

/**
 * OnTouchListener that will make the window drag-able across the screen.
 */
public final class OverlayDragListener implements View.OnTouchListener
{
    public final BaseOverlayView overlay;
    public final WindowManager.LayoutParams params;
    /**
     * Window position captured at finger-down, which later moves are offset from.
     */
    public int initialX, initialY;
    /**
     * Raw screen coordinates of finger-down. Raw values stay fixed while the window moves under
     * the finger.
     */
    public int touchStartX, touchStartY;

    public OverlayDragListener(BaseOverlayView overlay, WindowManager.LayoutParams params)
    {
        this.overlay = overlay;
        this.params = params;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        int touchX = (int) event.getRawX();
        int touchY = (int) event.getRawY();

        switch (event.getAction())
        {
            // Returning true here is what makes later move and up events of the same gesture
            // arrive at this listener.
            case MotionEvent.ACTION_DOWN:
            {
                initialX = params.x;
                initialY = params.y;

                touchStartX = touchX;
                touchStartY = touchY;

                return true;
            }
            case MotionEvent.ACTION_UP:
            {
                // The sign of the offsets does not matter because the check below is symmetric;
                // for example, starting at (100,200) and ending at (101,199) gives dX -1 and dY 1,
                // which counts as a tap, while ending at (102,200) gives dX -2, which does not.
                int dX = touchStartX - touchX;
                int dY = touchStartY - touchY;

                // A move of 1 px or less on both axes counts as a tap.
                int thresh = 2;

                // Check if the touch position has not
                // changed significantly since finger-down.
                if (dX > -thresh && dX < thresh && dY > -thresh && dY < thresh)
                {
                    overlay.onTapped(); // Tap, not drag
                }

                return true;
            }
            case MotionEvent.ACTION_MOVE:
            {
                // For example, a window at (30,40) touched at raw (100,200) and dragged to
                // (150,180) moves to (80,20).
                params.x = initialX + (touchX - touchStartX);
                params.y = initialY + (touchY - touchStartY);

                // Store the current position of the overlay window.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(overlay.context);
                // The position is written on every move with apply(), which commits
                // asynchronously, so the last move before finger-up is what show() restores later.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt(overlay.xPrefKey, params.x);
                editor.putInt(overlay.yPrefKey, params.y);
                editor.apply();

                try
                {
                    // Uses the window manager stored by show(); a failure is reported and logged,
                    // and the event still counts as handled.
                    overlay.windowManager.updateViewLayout(overlay.rootLayout, params);
                }
                catch (Exception ex)
                {
                    com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(ex);
                    Log.e("Exception", "" + ex.getMessage());
                }

                return true;
            }
        }

        // Other actions, such as cancel, are not consumed.
        return false;
    }
}

/*
 * Floating, draggable overlay windows are built on this base class, with subclasses supplying the
 * layout, the preference keys and the tap action. show() reads the saved position from the default
 * shared preferences under those keys and adds an empty FrameLayout as a non-focusable,
 * translucent system overlay. It then inflates the subclass layout into that root and calls
 * onContentInflated so the subclass can bind its views. Finally it attaches an OverlayDragListener
 * to the rl_icon view, sharing the same LayoutParams; the listener moves the window, writes the
 * new position back under the same keys and calls onTapped on a tap. hide() uses the window
 * manager stored by show(), so it only works after show().
 */
package app.overlay;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Build;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import nl.filogic.drivers.R;

public abstract class BaseOverlayView extends View
{
    /**
     * Window content root: it is added to the window first, and the subclass layout is inflated
     * into it afterwards.
     */
    public final FrameLayout rootLayout;
    public final Context context;
    public final String yPrefKey;
    /**
     * Assigned in show() and read by hide() and OverlayDragListener, so it stays null until show()
     * has run.
     */
    public WindowManager windowManager;

    public final String xPrefKey;
    public final int layoutRes;

    public BaseOverlayView(int layoutRes, Context context, String xKey, String yKey)
    {
        super(context);
        this.context = context;
        this.rootLayout = new FrameLayout(context);
        this.layoutRes = layoutRes;
        this.xPrefKey = xKey;
        this.yPrefKey = yKey;
    }

    public void show()
    {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        int xPos = prefs.getInt(this.xPrefKey, 0);
        int yPos = prefs.getInt(this.yPrefKey, 0);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);

        // From API 26 apps can no longer use TYPE_PHONE for overlays, so the params built above
        // are replaced with TYPE_APPLICATION_OVERLAY ones.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
        }

        // The window is pinned top-left; a stored 0,0 means no saved position and leaves it in the
        // corner, any other value restores the saved coordinates.
        params.gravity = Gravity.TOP | Gravity.LEFT;
        if (xPos != 0 || yPos != 0)
        {
            params.x = xPos;
            params.y = yPos;
        }

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // A failed add, such as one without the draw-over-apps permission, is reported to
        // Crashlytics and logged rather than thrown; inflation and listener setup below still run.
        try
        {
            windowManager.addView(rootLayout, params);
        }
        catch (Exception e)
        {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", "" + e.getMessage());
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(layoutRes, rootLayout);

        onContentInflated(context);

        // The inflated layout must contain a view with id rl_icon; that view acts as both the drag
        // handle and the tap target.
        View contentRootView = rootLayout.findViewById(R.id.rl_icon);
        contentRootView.setOnTouchListener(new OverlayDragListener(this, params));
    }

    /**
     * Hook called after the layout is inflated and before the drag listener is attached; the
     * default does nothing.
     */
    public void onContentInflated(@NonNull Context context)
    {

    }

    public void hide()
    {
        try
        {
            windowManager.removeView(rootLayout);
        }
        catch (Exception e)
        {
            com.google.firebase.crashlytics.FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("Exception", "" + e.getMessage());
        }
    }

    public FrameLayout getFrameLayout()
    {
        return rootLayout;
    }

    /**
     * Called by OverlayDragListener when a touch ends within one pixel of where it started on both
     * axes.
     */
    public abstract void onTapped();
}

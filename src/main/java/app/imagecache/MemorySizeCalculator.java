/*
 * Gathers the inputs for sizing memory caches: the activity manager, the display metrics wrapped
 * with the value 20, and a memory scale. The scale starts at 4 below API 26 and at 1 from API 26
 * on. On API 26 and above it drops to 0 when the system reports a low-RAM device.
 */
package app.imagecache;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import app.wrapper.TaggedWrapper;

public final class MemorySizeCalculator {
    public static final int DEFAULT_SCALE = Build.VERSION.SDK_INT < 26 ? 4 : 1;
    public float memoryScale;

    public final Context context;
    public final ActivityManager activityManager;
    public final TaggedWrapper memoryCache;

    public MemorySizeCalculator(Context context) {
        this.context = context;
        // "activity" is the value of Context.ACTIVITY_SERVICE, so the cast to ActivityManager
        // holds.
        Object systemService = context.getSystemService("activity");
        this.activityManager = (ActivityManager) systemService;

        DisplayMetrics display_metrics = context.getResources().getDisplayMetrics();
        this.memoryCache = new TaggedWrapper(display_metrics, 20);

        this.memoryScale = DEFAULT_SCALE;

        // The low-RAM check runs only on API 26 and above, so a low-RAM device on an older release
        // keeps the scale of 4.
        if (Build.VERSION.SDK_INT >= 26) {
            boolean isLowMemoryDevice = activityManager.isLowRamDevice();
            if (isLowMemoryDevice) {
                this.memoryScale = 0F;
            }
        }
    }
}

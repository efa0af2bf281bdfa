/*
 * A floating shortcut bubble is shown for one activity code, and tapping it starts that activity.
 * The constructor derives per-code position keys, records whether this code is the current one,
 * and then calls show(). show() calls back into onContentInflated, which colours the icon. A tap
 * records the current time and passes it, with the code, to AppSettings.startActivityForCode, and
 * a toast confirms only when that call succeeds.
 */
package app.overlay;

import androidx.core.content.ContextCompat;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;
import org.joda.time.DateTime;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.renravik.drivers.model.Code;
import com.renravik.drivers.util.AppSettings;
import com.mikepenz.iconics.view.IconicsImageView;

import java.util.Locale;

import nl.filogic.drivers.R;

public final class CodeOverlayView extends BaseOverlayView
{
    public final Code code;
    public boolean isCurrentCode;

    public CodeOverlayView(Context context, Code code)
    {
        // Each code gets its own pair of keys, so every bubble remembers its own position; for
        // example, code 12 uses overlay_code_12_x and overlay_code_12_y.
        super(R.layout.overlay_activity, context, String.format(Locale.getDefault(), "overlay_code_%d_x", code.getCode()), String.format(Locale.getDefault(), "overlay_code_%d_y", code.getCode()));
        this.code = code;
        // Computed before show() because show calls onContentInflated, which reads this flag to
        // colour the icon.
        this.isCurrentCode = AppSettings.getCurrentCode(context).getCode() == code.getCode();
        show();
    }

    @Override
    public void onContentInflated(@NonNull final Context context)
    {
        updateIcon(context);
    }

    @Override
    public void onTapped()
    {
        // The tap moment is captured once here, so the activity start and its record share one
        // timestamp.
        final DateTime timestamp = new DateTime();
        final Context context = this.context;
        final Code code = this.code;

        if (AppSettings.startActivityForCode(context, code, timestamp))
        {
            String message = context.getString(R.string.toast_activity_x_started, code.getDescription(context));
            Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds the code's icon drawable in the default icon colour and switches it to the
     * current-status colour when isCurrentCode is set. Because the flag is read on every call, a
     * caller can change it and call this method again to recolour the icon.
     */
    public void updateIcon(Context context)
    {
        IconicsDrawable iconicsDrawable = new IconicsDrawable(context, code.getIcon(context));
        IconicsDrawableExtensionsKt.setColorInt(iconicsDrawable, ContextCompat.getColor(context, R.color.icon_image));

        if (isCurrentCode)
        {
            IconicsDrawableExtensionsKt.setColorInt(iconicsDrawable, ContextCompat.getColor(context, R.color.current_status_true));
        }

        IconicsImageView iv = (IconicsImageView) rootLayout.findViewById(R.id.activity_icon);

        // The lookup can return null when the inflated layout has no activity_icon view, and in
        // that case the icon is left as it is.
        if (iv != null)
        {
            iv.setIcon(iconicsDrawable);
        }
    }
}

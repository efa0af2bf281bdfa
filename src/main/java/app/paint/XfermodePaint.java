/*
 * Anti-aliased Paint with a PorterDuff transfer mode. It ignores text locale changes and clamps
 * alpha to 0..255.
 */
package app.paint;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

public final class XfermodePaint extends Paint {
    public XfermodePaint(final PorterDuff.Mode mode) {
        super(Paint.ANTI_ALIAS_FLAG);
        setXfermode(new PorterDuffXfermode(mode));
    }

    @Override
    public void setTextLocales(final LocaleList locales) {
        // Locale changes are ignored
    }

    @Override
    public void setAlpha(int alpha) {
        // Below Android R, alpha is written into the top byte of the color and the RGB bits are
        // kept. Alpha 300 clamps to 255, so 0x80112233 becomes 0xFF112233.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            final int color = getColor();
            setColor((Math.max(0, Math.min(255, alpha)) << 24) | (color & 0x00ffffff));
        } else {
            super.setAlpha(Math.max(0, Math.min(255, alpha)));
        }
    }

    /**
     * Sets no flags and no transfer mode.
     */
    public XfermodePaint() {
    }

    public XfermodePaint(int flags) {
        super(flags);
    }
}

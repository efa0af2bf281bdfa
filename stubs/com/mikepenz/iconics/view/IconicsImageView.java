package com.mikepenz.iconics.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.mikepenz.iconics.IconicsDrawable;

/**
 * Stand-in for iconics-views' IconicsImageView: the registry serves iconics-views only as 4.0.2, whose views
 * call an iconics-core constructor that the iconics-core 5.3.0 on the class path doesn't have, and 5.x isn't
 * served. An image view that shows the IconicsDrawable it is given (the app's layouts set no icon attributes).
 */
public class IconicsImageView extends AppCompatImageView {

    public IconicsImageView(Context context) {
        super(context);
    }

    public IconicsImageView(Context context, AttributeSet attrs) {
        // Icon attributes in attrs are not read, unlike iconics-views, which builds the
        // IconicsDrawable from them.
        super(context, attrs);
    }

    public IconicsImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public IconicsDrawable getIcon() {
        Drawable drawable = getDrawable();
        return drawable instanceof IconicsDrawable ? (IconicsDrawable) drawable : null;
    }

    public void setIcon(IconicsDrawable icon) {
        setImageDrawable(icon);
    }
}

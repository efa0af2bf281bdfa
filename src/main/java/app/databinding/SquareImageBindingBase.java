/*
 * Holds the single SquareImageView of its layout for a binding subclass, reserving no observable
 * slots.
 */
package app.databinding;

import android.view.View;

import com.renravik.drivers.ui.SquareImageView;

public abstract class SquareImageBindingBase extends androidx.databinding.ViewDataBinding {
    public final SquareImageView imageView;
    public static final int sIncludeId = 0;

    public SquareImageBindingBase(Object obj, View view, SquareImageView squareImageView) {
        super(obj, view, 0);
        this.imageView = squareImageView;
    }
}

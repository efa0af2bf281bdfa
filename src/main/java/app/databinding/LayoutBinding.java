/*
 * One view-binding class serves two layouts, chosen by the constructor used: layoutId 0 for the
 * constraint-layout screen with a camera preview and surface, and 1 for the linear-layout form
 * with edit texts and buttons. The generic View fields hold different widget types depending on
 * layoutId, so callers must check it before casting.
 */
package app.databinding;

import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;

public final class LayoutBinding implements ViewBinding {
    public final int layoutId;
    public final View actionButton;
    public final View containerView;
    public final View footerButton;
    public final ImageView iconImage;
    public final ViewGroup rootView;
    public final View secondEditText;
    public final View summaryText;
    public final TextView titleText;

    public LayoutBinding(ConstraintLayout constraintLayout, View view, View view2, PreviewView previewView, ImageButton button, View view3, TextView textView, SurfaceView surfaceView, ConstraintLayout constraintLayout2) {
        // In this layout, actionButton holds the PreviewView, summaryText the SurfaceView and
        // containerView the inner ConstraintLayout.
        this.layoutId = 0;
        this.rootView = constraintLayout;
        this.secondEditText = view2;
        this.actionButton = previewView;
        this.iconImage = button;
        this.footerButton = view3;
        this.titleText = textView;
        this.summaryText = surfaceView;
        this.containerView = constraintLayout2;
    }

    public LayoutBinding(LinearLayout linearLayout, TextView textView, EditText editText, Button button, EditText editText2, LinearLayout linearLayout2, Button button2, ImageView imageView, TextView textView2) {
        // Here containerView and secondEditText hold the two EditTexts, footerButton the inner
        // LinearLayout and actionButton the second Button.
        this.layoutId = 1;
        this.rootView = linearLayout;
        this.titleText = textView;
        this.containerView = editText;
        this.secondEditText = editText2;
        this.footerButton = linearLayout2;
        this.actionButton = button2;
        this.iconImage = imageView;
        this.summaryText = textView2;
    }

    @Override
    public final View getRoot() {
        // Id 0 and any value other than 1 fall to the ConstraintLayout cast, so the root is cast
        // back to the type its constructor received.
        switch (this.layoutId) {
            case 1:
                return (LinearLayout) this.rootView;
            default:
                return (ConstraintLayout) this.rootView;
        }
    }
}

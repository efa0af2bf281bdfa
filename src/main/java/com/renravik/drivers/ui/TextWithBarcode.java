/*
 * Shows a text next to a barcode image generated from it with ZXing. The constructor inflates the
 * layout and keeps the ImageView in binding.progressBar and the TextView in binding.recyclerView,
 * throwing if either is missing. setBarcode stores the format, shows the text and renders the
 * image, while getBarcode reads back the displayed text.
 */
package com.renravik.drivers.ui;

import com.google.zxing.common.BitMatrix;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renravik.drivers.util.AppLogger;

import androidx.viewbinding.ViewBindings;

import java.lang.ref.WeakReference;

import nl.filogic.drivers.R;

import app.databinding.DebugFragmentBinding;

import com.google.zxing.BarcodeFormat;

import com.google.zxing.MultiFormatWriter;

/**
 * custom view showing a text together with its barcode
 *
 */
public final class TextWithBarcode extends FrameLayout {

    public final DebugFragmentBinding binding;
    public BarcodeFormat barcodeFormat;

    @SuppressWarnings("unused")
    public TextWithBarcode(
        Context context,
        AttributeSet attrs
    ) {
        super(context, attrs, 0, 0);

        /* View hierarchy */
        View content = LayoutInflater.from(context).inflate(R.layout.view_text_with_barcode_button, null, false);

        // id tracks the lookup in progress, so the exception names the missing child view.
        int id = R.id.barcode_image;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(content, id);
        if (imageView != null) {
            id = R.id.barcode_text;
            TextView textView = (TextView) ViewBindings.findChildViewById(content, id);
            if (textView != null) {
                binding = new DebugFragmentBinding((ConstraintLayout) content, imageView, textView, 13);

                addView(binding.asConstraintLayout());
                new WeakReference<Activity>(getActivity());
                return;
            }
        }

        throw new NullPointerException("Missing required view with ID: " + content.getResources().getResourceName(id));
    }

    private final Activity getActivity() {
        Context context;
        for(context = this.getContext(); context instanceof ContextWrapper; context = (((ContextWrapper)context).getBaseContext())) {
            if (context instanceof Activity) {
                return (Activity)context;
            }
        }
        return null;
    }

    private final void setBarcodeView(String newText) {
        // A null text or a null format hides the image instead of encoding.
        if (newText != null && barcodeFormat != null) {
            MultiFormatWriter encoder = new MultiFormatWriter();
            try {
                // Size 0 by 0 gives the smallest matrix, one module per pixel.
                BitMatrix result = encoder.encode(newText, barcodeFormat, 0, 0);
                int width = result.getWidth();
                int height = result.getHeight();
                // One pixel per matrix cell: a 25 by 25 matrix gives a 25 by 25 bitmap filled by
                // 625 setPixel calls, black for set cells and white otherwise.
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                for (int x = 0; x < width; x++) {
                    for (int y = 0; y < height; y++) {
                        bitmap.setPixel(x, y, result.get(x, y) ? Color.BLACK : Color.WHITE);
                    }
                }
                ((ImageView) binding.progressBar).setImageBitmap(bitmap);
                ((ImageView) binding.progressBar).setVisibility(VISIBLE);
            } catch(Exception ex) {
                // Encoding failures, such as text the chosen format cannot hold, are only logged;
                // the image keeps its previous bitmap and visibility.
                AppLogger.error("TextWithBarcode", ex);
            }

        } else {
            ((ImageView) binding.progressBar).setVisibility(GONE);
        }
    }

    /**
     * The format must be stored before setBarcodeView runs, since that method reads barcodeFormat;
     * the text is shown even when no image can be made.
     */
    public final void setBarcode(String text, BarcodeFormat type) {
        this.barcodeFormat = type;
        ((TextView) binding.recyclerView).setText(text);
        setBarcodeView(text);
    }

    /**
     * Returns the shown text, not anything decoded from the image.
     */
    public final String getBarcode() {
        return ((TextView) binding.recyclerView).getText().toString();
    }
}

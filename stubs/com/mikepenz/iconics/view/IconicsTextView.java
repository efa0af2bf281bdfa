package com.mikepenz.iconics.view;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.mikepenz.iconics.Iconics;

/**
 * Stand-in for iconics-views' IconicsTextView (see IconicsImageView for why): a text view whose text has its
 * icon keys such as "{faw-moon}" drawn from the registered Iconics fonts.
 */
public class IconicsTextView extends AppCompatTextView {

    public IconicsTextView(Context context) {
        super(context);
    }

    public IconicsTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IconicsTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text == null || isInEditMode() ? text : Iconics.style(new SpannableString(text)), BufferType.SPANNABLE);
    }
}

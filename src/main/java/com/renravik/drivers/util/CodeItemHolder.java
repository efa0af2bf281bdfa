/*
 * Plain holder of public view references for one item: two icon views, a chronometer, two text
 * views, an unread box and a background, with no behavior.
 */
package com.renravik.drivers.util;

import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import com.mikepenz.iconics.view.IconicsImageView;

public final class CodeItemHolder {

    public IconicsImageView iconView;

    public IconicsImageView smallIconView;

    public Chronometer chronometer;

    public TextView textView;

    public TextView unreadTextView;

    public View unreadBox;

    public View background;

}

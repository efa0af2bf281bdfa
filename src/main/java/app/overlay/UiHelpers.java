/*
 * Static helpers that set text, icons, backgrounds and layout weight on views from plain values.
 * HTML text, durations as hours and minutes, boolean and connection status icons, and code
 * backgrounds by status are each handled by one method. The formatter built once in the static
 * block serves the duration method.
 */
package app.overlay;

import app.message.FmsField;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.connection.ConnectionState2;

import com.renravik.drivers.ui.GridViewItem;

import org.joda.time.Duration;
import org.joda.time.Period;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;


import nl.filogic.drivers.R;



public abstract class UiHelpers {
    /**
     * Prints a period as two-digit hours and minutes joined by ":" (zeros always printed).
     */
    public static final PeriodFormatter defaultConfig;

    static {
        PeriodFormatterBuilder builder = new PeriodFormatterBuilder();
        builder.printZeroAlways();
        builder.minimumPrintedDigits(2);
        builder.appendHours();
        builder.appendSeparator(":");
        builder.printZeroAlways();
        builder.minimumPrintedDigits(2);
        builder.appendMinutes();
        defaultConfig = builder.toFormatter();
    }

    public static void setHtmlText(TextView textView, String text) {
        // Newlines become HTML line breaks, since Html.fromHtml treats a raw newline as ordinary
        // whitespace; the trailing padding uses non-breaking-space entities because ordinary
        // spaces would be collapsed.
        String htmlSource = text.replaceAll("\n", "<br />") + " &#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;&#160;";
        textView.setText(Html.fromHtml(htmlSource));
    }

    public static void setStatusIcon(ImageView imageView, boolean z) {
        imageView.setImageResource(z ? R.drawable.ic_true : R.drawable.ic_false);
    }

    public static void setBackgroundForCode(GridViewItem gridViewItem, FmsField analyseMutableResultDto) {
        // A null field gets the normal background, the same as status 0.
        if (analyseMutableResultDto == null) {
            gridViewItem.setBackgroundResource(R.drawable.code_background_normal);
            return;
        }
        switch (analyseMutableResultDto.status) {
            case 0:
                gridViewItem.setBackgroundResource(R.drawable.code_background_normal);
                return;
            case 1:
                gridViewItem.setBackgroundResource(R.drawable.analyse_background_red);
                return;
            case 2:
                gridViewItem.setBackgroundResource(R.drawable.analyse_background_green);
                return;
            case 3:
                gridViewItem.setBackgroundResource(R.drawable.analyse_background_yellow);
                return;
            // Any other status returns without setting a background, so the view keeps whatever
            // background it had.
            default:
                return;
        }
    }

    public static void setWeight(View view, float weight) {
        // Throws ClassCastException unless the view's params are LinearLayout.LayoutParams;
        // setting them back requests a new layout, so the weight takes effect.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.weight = weight;
        view.setLayoutParams(params);
    }

    public static void setFormattedValue(TextView textView, int duration) {
        // Negative input shows as zero. A Period built from milliseconds fills only time fields,
        // so hours are not folded into days and seconds are dropped: 5,400,000 ms prints "01:30",
        // 90,000 ms prints "00:01", and 90,000,000 ms prints "25:00".
        Duration duration2 = new Duration(Math.max(duration, 0));
        Period padded = new Period(duration2.getMillis());
        textView.setText(defaultConfig.print(padded));
    }

    public static void setBluetoothStateIcon(ImageView imageView, ConnectionState2 btState) {
        if (btState == null) {
            imageView.setImageResource(R.drawable.ic_false);
            return;
        }
        // Icons follow the enum constants' declaration order, so reordering ConnectionState2
        // changes the icons shown; ordinals 2 and 3 share one icon.
        switch (btState.ordinal()) {
            case 0:
                imageView.setImageResource(R.drawable.ic_bluetooth_turned_off);
                return;
            case 1:
                imageView.setImageResource(R.drawable.ic_dorretro_no_flexbox_linked);
                return;
            case 2:
                imageView.setImageResource(R.drawable.ic_bluetooth_discovering);
                return;
            case 3:
                imageView.setImageResource(R.drawable.ic_bluetooth_discovering);
                return;
            case 4:
                imageView.setImageResource(R.drawable.ic_bluetooth_connecting);
                return;
            case 5:
                imageView.setImageResource(R.drawable.ic_dorretro_state_updating);
                return;
            case 6:
                imageView.setImageResource(R.drawable.ic_dorretro_state_downloding);
                return;
            // Ordinals above 7 leave the current image unchanged.
            case 7:
                imageView.setImageResource(R.drawable.ic_true);
        }
    }
}

package com.renravik.drivers.util;

import android.content.Context;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseAdapter;
import android.widget.Chronometer;
import android.widget.TextView;

import com.renravik.drivers.activity.BaseActivity;
import com.mikepenz.iconics.IconicsColor;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;
import app.overlay.ChronometerTickListener;

import com.renravik.drivers.model.Code;
import com.mikepenz.iconics.view.IconicsImageView;

import java.util.List;

import nl.filogic.drivers.R;

/**
 * Binds a list of Code entries to icon cells. Null entries are placeholders that render as empty,
 * non-clickable cells.
 */
public final class CodeIconAdapter extends BaseAdapter {

    public final Context context;
    public final List codes;
    public final LayoutInflater inflater;
    public Code currentCode;
    public boolean highlightCurrent = true;
    public boolean colorCurrentStatus = true;

    public CodeIconAdapter(BaseActivity context, List codes, Code currentCode) {
        this.context = context;
        this.codes = codes;
        this.currentCode = currentCode;

        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Takes the current code from AppContainer instead of from the caller.
     */
    public CodeIconAdapter(Context context, List code) {
        this.context = context;
        this.codes = code;
        this.currentCode = AppContainer.getCurrentCode(context);

        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return this.codes.size();
    }

    @Override
    public Object getItem(int position) {
        return (Code) this.codes.get(position);
    }

    /**
     * Every item reports id 0, so ids cannot tell rows apart.
     */
    @Override
    public long getItemId(int i) {
        return 0L;
    }

    @Override
    public boolean isEnabled(int position) {
        // Null placeholders and disabled codes are never clickable.
        if (codes.get(position) == null)
            return false;

        if (((Code) this.codes.get(position)).isDisabled()) {
            return false;
        }
        return super.isEnabled(position);
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        View rowView;
        CodeItemHolder holder;

        final Code code = (Code) codes.get(position);

        // Placeholders use their own layout. Their holder gets no views and only marks the row.
        if (code == null) {
            if (view == null) {
                holder = new CodeItemHolder();
                rowView = inflater.inflate(R.layout.include_icon_empty, parent, false);
                rowView.setTag(holder);
            } else {
                rowView = view;
                holder = (CodeItemHolder) rowView.getTag();
            }

            return rowView;
        }

        if (view == null) {

            holder = new CodeItemHolder();
            rowView = inflater.inflate(R.layout.include_icon, parent, false);

            holder.iconView = (IconicsImageView) rowView.findViewById(R.id.code_icon);
            holder.smallIconView = (IconicsImageView) rowView.findViewById(R.id.code_icon_small);
            holder.textView = (TextView) rowView.findViewById(R.id.code_text);
            holder.unreadTextView = (TextView) rowView.findViewById(R.id.code_unread_text);
            holder.unreadBox = rowView.findViewById(R.id.code_unread_box);
            holder.chronometer = (Chronometer) rowView.findViewById(R.id.chronometer);
            holder.background = rowView.findViewById(R.id.code_background);

            rowView.setTag(holder);
        } else {
            rowView = view;
            holder = (CodeItemHolder) rowView.getTag();
        }

        try {
            // A code counts as current when both its description and its numeric code match; only
            // then is the chronometer shown and started.
            if (highlightCurrent && currentCode != null && currentCode.getDescription().equals(code.getDescription()) && currentCode.getCode() == code.getCode()) {
                long systemElapsedTimeInMillis = SystemClock.elapsedRealtime();
                long systemCurrentTimeInMillis = System.currentTimeMillis();
                // Converts the wall-clock start time into the elapsedRealtime base that
                // Chronometer expects. Example: wall time 1,000,000 and elapsed time 400,000 give
                // an offset of 600,000, so a start at 940,000 gives base 340,000, which is 60 s
                // ago.
                long offset = systemCurrentTimeInMillis - systemElapsedTimeInMillis;
                holder.chronometer.setBase(AppPreferences.getStartTime(context).getMillis() - offset);

                final ChronometerTickListener timeTick = new ChronometerTickListener();
                holder.chronometer.setFormat(ChronometerTickListener.buildFormat(holder.chronometer));
                holder.chronometer.setOnChronometerTickListener(timeTick);
                holder.chronometer.start();
                holder.chronometer.setVisibility(View.VISIBLE);
            } else {
                holder.chronometer.setVisibility(View.GONE);
            }

            holder.textView.setText(code.getDescription(context));

            if (code.isDisabled()) {
                rowView.setAlpha(0.5f);
            }

            try {
                IconicsDrawable iconBuilder = new IconicsDrawable(context);
                // Colour precedence, with the later setting winning: the default, then the code's
                // own colour, then the current-status colour, then red for code 90. The last two
                // apply only when there is a current code and colorCurrentStatus is set.
                IconicsDrawableExtensionsKt.setColor(iconBuilder, IconicsColor.colorRes(R.color.icon_image));
                IconicsDrawableExtensionsKt.icon(iconBuilder, GlobalHelper.normalizeIconName(code.getIcon(context)));
                if (code.getColor() != 0) {
                    IconicsDrawableExtensionsKt.setColor(iconBuilder, IconicsColor.colorRes(code.getColor()));
                }
                if (currentCode != null && colorCurrentStatus) {
                    if (code.getCode() == currentCode.getCode()) {
                        IconicsDrawableExtensionsKt.setColor(iconBuilder, IconicsColor.colorRes(R.color.current_status_true));
                    }
                    if (code.getCode() == 90) {
                        IconicsDrawableExtensionsKt.setColor(iconBuilder, IconicsColor.colorRes(R.color.red));
                    }
                }

                holder.iconView.setIcon(iconBuilder);
                // Fades between 20% and full opacity over 800 ms, reversing without end. In the
                // other branch, an animation left on a recycled view is cleared.
                if (code.isBlinking()) {
                    Animation anim = new AlphaAnimation(0.2f, 1.0f);
                    anim.setDuration(800);
                    anim.setStartOffset(20);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setRepeatCount(Animation.INFINITE);
                    holder.iconView.startAnimation(anim);
                } else {
                    holder.iconView.clearAnimation();
                }

            } catch (Exception e) {
                // An icon failure is reported and swallowed so the rest of the row still binds.
                AppLogger.recordException(e);
                Log.e("IconAdapter", "exception: ");
                e.printStackTrace();
            }

            if (code.isSelected()) {
                holder.background.setBackgroundResource(R.drawable.code_selector_selected);
            } else {
                holder.background.setBackgroundResource(R.drawable.code_selector);
            }

            // The small icon is shown only when it has a non-empty name.
            if (code.getSmallIcon() != null && !code.getSmallIcon().isEmpty()) {
                IconicsDrawable iconBuilder = new IconicsDrawable(context);
                IconicsDrawableExtensionsKt.setColor(iconBuilder, IconicsColor.colorRes(R.color.icon_image));
                IconicsDrawableExtensionsKt.icon(iconBuilder, GlobalHelper.normalizeIconName(code.getSmallIcon(context)));
                if (code.getSmallIconColor() != 0) {
                    IconicsDrawableExtensionsKt.setColor(iconBuilder, IconicsColor.colorRes(code.getSmallIconColor()));
                }

                holder.smallIconView.setVisibility(View.VISIBLE);
                holder.smallIconView.setIcon(iconBuilder);
            } else {
                holder.smallIconView.setVisibility(View.GONE);
            }

            // A zero or negative unread count hides the badge.
            if (code.getUnread() > 0) {
                holder.unreadTextView.setText(String.valueOf(code.getUnread()));
                holder.unreadBox.setVisibility(View.VISIBLE);
            } else {
                holder.unreadBox.setVisibility(View.GONE);
                holder.unreadTextView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // Any binding error is reported, and the partly bound row is still returned.
            AppLogger.recordException(e);
            Log.e("IconAdapter", "" + e.getMessage(), e);
        }
        return rowView;
    }

}

/*
 * Binds activity log entries to list cards, one card per entry in the logs list.
 * onCreateViewHolder inflates the item layout, looks up each required child view and wraps them in
 * an ActivityLogItemBinding inside a BindingHolder. onBindViewHolder then fills in the
 * description, start time, duration and icon. Two rows show a running Chronometer through
 * startChronometer instead of a fixed duration: the row whose description matches the total
 * string, and the row that started at the stored start time. Rows are read from logs by position
 * on every bind, so any code that changes that list must notify the adapter.
 */
package com.renravik.drivers.activity;

import android.content.Context;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renravik.drivers.model.ActivityLog;
import com.renravik.drivers.util.AppPreferences;
import com.mikepenz.iconics.view.IconicsImageView;

import androidx.viewbinding.ViewBindings;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.utils.IconicsDrawableExtensionsKt;
import androidx.core.content.ContextCompat;
import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.Seconds;
import org.joda.time.format.DateTimeFormat;

import app.overlay.BindingHolder;
import app.overlay.ChronometerTickListener;

import java.util.List;



public final class ActivityLogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final ActivityLogActivity.LogFragment fragment;

    /**
     * Raw list whose elements are cast to ActivityLog in onBindViewHolder; getItemCount returns
     * its size.
     */
    public final List logs;

    public final Context context;

    public ActivityLogAdapter(ActivityLogActivity.LogFragment fragment, Context context, List logs) {
        this.fragment = fragment;
        this.logs = logs;
        this.context = context;
    }

    // Shows the running chronometer instead of the fixed duration, counting from the given wall-clock time
    public static void startChronometer(ActivityLogItemBinding case7Continuation, long j) {
        // Chronometer bases are on the elapsedRealtime clock, so this offset converts the
        // wall-clock time j into that clock. With wall time 1,000,000 ms and elapsed time 400,000
        // ms the offset is 600,000, and j = 940,000 gives base 340,000, which displays 60 s.
        long jCurrentTimeMillis = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        // 0 is View.VISIBLE and 8 is View.GONE, so the live counter replaces the static duration
        // text in the same slot.
        case7Continuation.currentActivityDuration.setVisibility(0);
        case7Continuation.duration.setVisibility(8);
        case7Continuation.currentActivityDuration.setBase(j - jCurrentTimeMillis);
        ChronometerTickListener chronometerTickListener = new ChronometerTickListener();
        case7Continuation.currentActivityDuration.setFormat(ChronometerTickListener.buildFormat(case7Continuation.currentActivityDuration));
        case7Continuation.currentActivityDuration.setOnChronometerTickListener(chronometerTickListener);
        case7Continuation.currentActivityDuration.start();
    }

    @Override
    public final int getItemCount() {
        return this.logs.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds only for holders built by onCreateViewHolder below.
        ActivityLogItemBinding case7Continuation = (ActivityLogItemBinding) ((BindingHolder) viewHolder).binding;
        ActivityLog log = (ActivityLog) this.logs.get(i);
        case7Continuation.activityDescription.setText(log.getDescription());
        // Entries without a duration, and the logout entry, show no duration at all.
        if (log.getDuration() == null || log.getDescription().equals(this.fragment.getString(nl.filogic.drivers.R.string.activitycode_logout))) {
            case7Continuation.duration.setText("");
        } else {
            case7Continuation.duration.setText(ActivityLogActivity.DURATION_FORMATTER.print(new Period(log.getDuration().getMillis())));
        }
        // The total row has no start time and is never given an icon drawable; for a past date it
        // shows the fixed sum, otherwise it keeps counting.
        if (log.getDescription().equals(this.fragment.getString(nl.filogic.drivers.R.string.total))) {
            case7Continuation.startTime.setText("");
            DateTime tmpDate = new DateTime().withTimeAtStartOfDay();
            // Any selected date before today's midnight counts as a past day.
            if (this.fragment.selectedDate.isBefore(tmpDate)) {
                case7Continuation.icon.setVisibility(8);
                case7Continuation.duration.setText(ActivityLogActivity.DURATION_FORMATTER.print(new Period(log.getDuration().getMillis())));
                return;
            } else {
                // The base is moved back by the summed duration, so the counter shows the total
                // plus the time since the start: a 2 h total with a start at 08:00 gives base
                // 06:00 and reads 3 h at 09:00.
                startChronometer(case7Continuation, AppPreferences.getStartTime(this.context).getMillis() - log.getDuration().getMillis());
                return;
            }
        }
        case7Continuation.startTime.setText(DateTimeFormat.forPattern("HH:mm:ss").print(log.getStart()));
        IconicsDrawable iconDrawableBuilder = new IconicsDrawable(this.fragment.requireContext(), com.renravik.drivers.util.GlobalHelper.normalizeIconName(log.getIcon()));
        IconicsDrawableExtensionsKt.setColorInt(iconDrawableBuilder, ContextCompat.getColor(this.context, nl.filogic.drivers.R.color.icon_image));
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this is 2 dp in pixels, for example 6 px at
        // density 3.
        IconicsDrawableExtensionsKt.setPadding(iconDrawableBuilder, com.mikepenz.iconics.IconicsSize.px((int) TypedValue.applyDimension(1, 2, this.context.getResources().getDisplayMetrics())));
        // secondsBetween truncates to whole seconds, so an entry that starts less than a second
        // from the stored start time counts as the current activity and gets the highlight colour
        // and the live counter.
        if (Seconds.secondsBetween(AppPreferences.getStartTime(this.context), log.getStart()).getSeconds() == 0) {
            IconicsDrawableExtensionsKt.setColorInt(iconDrawableBuilder, ContextCompat.getColor(this.context, nl.filogic.drivers.R.color.current_status_true));
            startChronometer(case7Continuation, AppPreferences.getStartTime(this.context).getMillis());
        } else {
            IconicsDrawableExtensionsKt.setColorInt(iconDrawableBuilder, ContextCompat.getColor(this.context, nl.filogic.drivers.R.color.icon_image));
            // Resets views that a recycled holder may still carry from an earlier current-activity
            // bind.
            case7Continuation.currentActivityDuration.setVisibility(8);
            case7Continuation.duration.setVisibility(0);
        }
        case7Continuation.icon.setIcon(iconDrawableBuilder);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup recyclerView, int i) {
        // attachToRoot is false because the RecyclerView attaches item views itself.
        View viewInflate = this.fragment.getLayoutInflater().inflate(nl.filogic.drivers.R.layout.list_item_activity_log, recyclerView, false);
        // i2 always holds the id being looked up, so the exception below names the first view that
        // was missing.
        int i2 = nl.filogic.drivers.R.id.activity_description;
        TextView textView = (TextView) ViewBindings.findChildViewById(viewInflate, i2);
        if (textView != null) {
            i2 = nl.filogic.drivers.R.id.current_activity_duration;
            Chronometer chronometer = (Chronometer) ViewBindings.findChildViewById(viewInflate, i2);
            if (chronometer != null) {
                i2 = nl.filogic.drivers.R.id.duration;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(viewInflate, i2);
                if (textView2 != null) {
                    i2 = nl.filogic.drivers.R.id.icon;
                    IconicsImageView iconicsImageView = (IconicsImageView) ViewBindings.findChildViewById(viewInflate, i2);
                    if (iconicsImageView != null) {
                        i2 = nl.filogic.drivers.R.id.start_time;
                        TextView textView3 = (TextView) ViewBindings.findChildViewById(viewInflate, i2);
                        if (textView3 != null) {
                            i2 = nl.filogic.drivers.R.id.stop_item;
                            // stop_item is only checked for presence; it is not kept in the
                            // binding.
                            if (((LinearLayout) ViewBindings.findChildViewById(viewInflate, i2)) != null) {
                                return new BindingHolder(new ActivityLogItemBinding((CardView) viewInflate, textView, chronometer, textView2, iconicsImageView, textView3));
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(i2)));
    }
}

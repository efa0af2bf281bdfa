package com.renravik.drivers.activity;

import android.content.Context;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renravik.drivers.model.ActivityLog;
import com.renravik.drivers.util.AppPreferences;
import com.mikepenz.iconics.view.IconicsImageView;

import e3.a2_2;

import app.overlay.BindingHolder;
import app.overlay.ChronometerTickListener;

import java.util.List;

import ma.FileNameFactory;

import app.databinding.Case7Continuation;

public final class ActivityLogAdapter extends e3.z0_2 {

    public final ActivityLogActivity.LogFragment fragment;

    public final List logs;

    public final Context context;

    public ActivityLogAdapter(ActivityLogActivity.LogFragment fragment, Context context, List logs) {
        this.fragment = fragment;
        this.logs = logs;
        this.context = context;
    }

    // Shows the running chronometer instead of the fixed duration, counting from the given wall-clock time
    public static void startChronometer(Case7Continuation case7Continuation, long j) {
        long jCurrentTimeMillis = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        case7Continuation.currentActivityDuration.setVisibility(0);
        case7Continuation.duration.setVisibility(8);
        case7Continuation.currentActivityDuration.setBase(j - jCurrentTimeMillis);
        ChronometerTickListener chronometerTickListener = new ChronometerTickListener();
        case7Continuation.currentActivityDuration.setFormat(ChronometerTickListener.formatFor(case7Continuation.currentActivityDuration));
        case7Continuation.currentActivityDuration.setOnChronometerTickListener(chronometerTickListener);
        case7Continuation.currentActivityDuration.start();
    }

    @Override
    public final int a() {
        return this.logs.size();
    }

    @Override
    public final void f(a2_2 viewHolder, int i) {
        Case7Continuation case7Continuation = (Case7Continuation) ((BindingHolder) viewHolder).binding;
        ActivityLog log = (ActivityLog) this.logs.get(i);
        case7Continuation.activityDescription.setText(log.getDescription());
        // The logout entry never shows a duration, even if it has one.
        if (log.getDuration() == null || log.getDescription().equals(this.fragment.x(nl.filogic.drivers.R.string.activitycode_logout))) {
            case7Continuation.duration.setText("");
        } else {
            case7Continuation.duration.setText(ActivityLogActivity.DURATION_FORMATTER.p(new zk.s_2(log.getDuration().a)));
        }
        // The total row has no start time; for the selected date it shows a fixed sum, otherwise
        // it keeps counting from the current activity's start.
        if (log.getDescription().equals(this.fragment.x(nl.filogic.drivers.R.string.total))) {
            case7Continuation.startTime.setText("");
            zk.b_2 tmpDate = new zk.b_2().O();
            if (this.fragment.selectedDate.e(tmpDate)) {
                case7Continuation.icon.setVisibility(8);
                case7Continuation.duration.setText(ActivityLogActivity.DURATION_FORMATTER.p(new zk.s_2(log.getDuration().a)));
                return;
            } else {
                // Moving the chronometer base back by the summed duration makes the running total
                // include both past time and the current activity.
                startChronometer(case7Continuation, AppPreferences.getStartTime(this.context).a - log.getDuration().a);
                return;
            }
        }
        case7Continuation.startTime.setText(el.c_2.b("HH:mm:ss").e(log.getStart()));
        jh.b_2 iconDrawableBuilder = new jh.b_2(this.fragment.q());
        iconDrawableBuilder.e(nl.filogic.drivers.R.color.icon_image);
        iconDrawableBuilder.h(FileNameFactory.iconFor(log.getIcon()));
        iconDrawableBuilder.k((int) TypedValue.applyDimension(1, 2, iconDrawableBuilder.a.getResources().getDisplayMetrics()));
        // Only the entry whose start matches the stored start time is treated as running and gets
        // the highlighted icon.
        if (zk.w_2.k(AppPreferences.getStartTime(this.context), log.getStart()).a == 0) {
            iconDrawableBuilder.e(nl.filogic.drivers.R.color.current_status_true);
            startChronometer(case7Continuation, AppPreferences.getStartTime(this.context).a);
        } else {
            iconDrawableBuilder.e(nl.filogic.drivers.R.color.icon_image);
            case7Continuation.currentActivityDuration.setVisibility(8);
            case7Continuation.duration.setVisibility(0);
        }
        case7Continuation.icon.setIcon(iconDrawableBuilder);
    }

    @Override
    public final a2_2 h(RecyclerView recyclerView, int i) {
        View viewInflate = this.fragment.t().inflate(nl.filogic.drivers.R.layout.list_item_activity_log, recyclerView, false);
        int i2 = nl.filogic.drivers.R.id.activity_description;
        TextView textView = (TextView) d0.g_2.g(viewInflate, i2);
        if (textView != null) {
            i2 = nl.filogic.drivers.R.id.current_activity_duration;
            Chronometer chronometer = (Chronometer) d0.g_2.g(viewInflate, i2);
            if (chronometer != null) {
                i2 = nl.filogic.drivers.R.id.duration;
                TextView textView2 = (TextView) d0.g_2.g(viewInflate, i2);
                if (textView2 != null) {
                    i2 = nl.filogic.drivers.R.id.icon;
                    IconicsImageView iconicsImageView = (IconicsImageView) d0.g_2.g(viewInflate, i2);
                    if (iconicsImageView != null) {
                        i2 = nl.filogic.drivers.R.id.start_time;
                        TextView textView3 = (TextView) d0.g_2.g(viewInflate, i2);
                        if (textView3 != null) {
                            i2 = nl.filogic.drivers.R.id.stop_item;
                            if (((LinearLayout) d0.g_2.g(viewInflate, i2)) != null) {
                                return new BindingHolder(new Case7Continuation((CardView) viewInflate, textView, chronometer, textView2, iconicsImageView, textView3));
                            }
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(viewInflate.getResources().getResourceName(i2)));
    }
}

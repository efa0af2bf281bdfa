/*
 * Groups the views of one log row so the adapter can fill them without looking them up again. It
 * does no inflating or finding itself, so whoever builds it must pass views from the same inflated
 * card.
 */
package com.renravik.drivers.activity;

import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.mikepenz.iconics.view.IconicsImageView;

/**
 * The views of a row of the activity log (layout list_item_activity_log): the code's icon and
 * description, its start time, and its duration (fixed) or running time (chronometer).
 */
public final class ActivityLogItemBinding implements ViewBinding {
    public final CardView root;
    public final TextView activityDescription;
    public final Chronometer currentActivityDuration;
    public final TextView duration;
    public final IconicsImageView icon;
    public final TextView startTime;

    public ActivityLogItemBinding(CardView root, TextView activityDescription, Chronometer currentActivityDuration, TextView duration, IconicsImageView icon, TextView startTime) {
        this.root = root;
        this.activityDescription = activityDescription;
        this.currentActivityDuration = currentActivityDuration;
        this.duration = duration;
        this.icon = icon;
        this.startTime = startTime;
    }

    @Override
    public View getRoot() {
        // The card passed in as root is what the list shows for the row.
        return root;
    }
}

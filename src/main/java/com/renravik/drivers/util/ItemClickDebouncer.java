package com.renravik.drivers.util;

import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;

/**
 * Abstract base class for item click and long click listeners that ignores a repeated click on the same position within one second.
 */
public abstract class ItemClickDebouncer implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    public long lastClickTime = 0;
    public int lastPosition = -1;

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dispatchClick(position);
    }

    /**
     * A click passes unless it hits the same position as the last accepted click within 1000 ms of
     * it; a rejected click does not restart the timer.
     */
    public final void dispatchClick(int position) {
        if (!(position == lastPosition && (SystemClock.elapsedRealtime() - lastClickTime < 1000))) {
            lastClickTime = SystemClock.elapsedRealtime();
            lastPosition = position;
            onItemSelected(position);
        }
    }

    /**
     * Long clicks go through the same debounce and always return false, so the event is not
     * consumed.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        dispatchClick(position);
        return false;
    }

    public abstract void onItemSelected(int position);
}

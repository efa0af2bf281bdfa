/*
 * Lays RecyclerView items out in a single horizontal, non-reversed row and turns scrolling off in
 * both directions, so the list never scrolls.
 */
package com.renravik.drivers.teltalin.ui;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class TrafficLightStatusLayoutManager extends LinearLayoutManager {
    @Override
    public final boolean canScrollVertically() {
        return false;
    }

    @Override
    public final boolean canScrollHorizontally() {
        return false;
    }

    /**
     * Protected in a final class, so only code in this package can create it; it passes a null
     * Context.
     */
    protected TrafficLightStatusLayoutManager() {
        super(null, HORIZONTAL, false);
    }
}

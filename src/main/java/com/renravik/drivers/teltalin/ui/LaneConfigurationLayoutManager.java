/*
 * Lays RecyclerView items out in a single horizontal, non-reversed row and turns scrolling off in
 * both directions, so the list never scrolls.
 */
package com.renravik.drivers.teltalin.ui;

import androidx.recyclerview.widget.LinearLayoutManager;

public final class LaneConfigurationLayoutManager extends LinearLayoutManager {

    @Override
    public final boolean canScrollHorizontally() {
        return false;
    }

    @Override
    public final boolean canScrollVertically() {
        return false;
    }

    /**
     * Protected in a final class, so only code in this package can create it; it passes a null
     * Context.
     */
    protected LaneConfigurationLayoutManager() {
        super(null, HORIZONTAL, false);
    }
}

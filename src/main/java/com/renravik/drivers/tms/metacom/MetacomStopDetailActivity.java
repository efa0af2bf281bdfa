/*
 * Shows the detail pages of stops, handing out a new stop detail fragment and filling the entity
 * list for the current page from the shared entity DAO.
 */
package com.renravik.drivers.tms.metacom;

import com.renravik.drivers.activity.BaseDetailActivity;
import com.renravik.drivers.model.Entity;
import com.renravik.drivers.util.AppSettings;

import java.util.List;

import app.stop.StopDetailFragment;



public class MetacomStopDetailActivity extends BaseDetailActivity {
    @Override
    public final app.ui.StopDetailFragment newFragment() {
        return new StopDetailFragment();
    }

    @Override
    public final void loadList() {
        // Without a parent there is nothing to load, and entities keeps whatever list it held
        // before.
        if (parent == null) return;

        // Page 0 takes the parent's current children, page 1 the past ones and page 2 the upcoming
        // ones, all ordered by rank; any other page leaves entities unchanged.
        if (page == 0) {
            List<Entity> activeTrips = AppSettings.entityDao.getEntitiesByParent(
                parentForeignId, parentFlag, owner, "rank", clientId);
            entities = activeTrips;
        } else if (page == 2) {
            List<Entity> upcomingTrips = AppSettings.entityDao.getUpcomingEntitiesByParent(
                parentForeignId, parentFlag, owner, "rank", clientId);
            entities = upcomingTrips;
        } else if (page == 1) {
            List<Entity> pastTrips = AppSettings.entityDao.getPastEntitiesByParent(
                parentForeignId, parentFlag, owner, "rank", clientId);
            entities = pastTrips;
        }
    }
}

/*
 * Stop detail screen that lets the driver mark arrival only after the trip of the stop's parent
 * entity has started, meaning the parent has a non-empty start_time answer. If the stop has no
 * parent, arrival also stays disabled.
 */
package app.ui;

import com.renravik.drivers.dao.CheckoutDao;
import com.renravik.drivers.model.Entity;
import com.renravik.drivers.util.AppSettings;

public abstract class EntityStateFragment extends StopDetailFragment {
    // true unless the parent entity has a recorded start time
    @Override
    public boolean isArrivalDisabled() {
        Entity parent = AppSettings.entityDao.findParentOf(this.entity);
        boolean started = false;
        if (parent != null) {
            CheckoutDao answerDao = AppSettings.PreferenceStore;
            // The answer is keyed by the parent's foreign id and flag; ActivityResultHandler
            // writes it when a trip starts.
            String startTime = answerDao.getValue(parent.getForeignId(), parent.getFlag(), "start_time");
            started = startTime != null && startTime.length() != 0;
        }
        return !started;
    }
}

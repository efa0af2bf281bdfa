/*
 * Fills the base detail screen's entity list and supplies a stop fragment. That fragment redraws
 * its grid on arrival, and on sign-off marks the stop finished before redrawing.
 */
package com.renravik.drivers.tms.filogic.talberia

import app.ui.StopDetailFragment
import com.renravik.drivers.activity.BaseDetailActivity
import com.renravik.drivers.model.Entity
import com.renravik.drivers.util.AppSettings

/**
 * The detail of the stops of a TalbeRia trip that the trips list opened: one page for each stop
 * the list passed (EXTRA_FOREIGN_IDS).
 */
class TalbeRiaStopDetailActivity : BaseDetailActivity() {

    override fun newFragment(): StopDetailFragment = TalbeRiaStopDetailFragment()

    override fun loadList() {
        // Without the id array only foreignId is loaded. Ids with no stored entity are dropped, so
        // the list may be shorter than the array.
        val ids = intent.getStringArrayExtra("nl.filogic.drivers.EXTRA_FOREIGN_IDS") ?: arrayOf(foreignId)
        entities = ids.mapNotNull { id -> AppSettings.entityDao.findByKeys(clientId, id, entityFlag, owner) }
            .toMutableList<Entity>()
    }

    /** A stop of a TalbeRia trip: arrival and sign-off are kept on the device and shown in the grid. */
    class TalbeRiaStopDetailFragment : StopDetailFragment() {
        override fun onArrivalSet() {
            setupGrid()
        }

        override fun onSignOffSet() {
            markFinished(entity)
            setupGrid()
        }
    }
}

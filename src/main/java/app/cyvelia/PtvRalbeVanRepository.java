/*
 * Sets up an ApiRequestQueue for PTV requests: the constructor passes the dashboard host and the
 * "ptv" key to the base class, and the two overrides report the service class and the log tag.
 */
package app.cyvelia;

import com.renravik.drivers.activity.DashboardHost;
import com.renravik.drivers.ralbevan.domain.ApiRequestQueue;
import com.renravik.drivers.tms.ptv.net.PtvRalbeVanService;

import app.bootstrap.AppComponents;

/**
 * Request queue for PTV calls, keyed "ptv", that hands queued requests to PtvRalbeVanService.
 */
public final class PtvRalbeVanRepository extends ApiRequestQueue {

    public static final Object Companion = new Object();
    /**
     * Volatile, so a value written on one thread is seen by other threads.
     */
    public static volatile PtvRalbeVanRepository instance = null;
    public final Class serviceClass = PtvRalbeVanService.class;
    public final String tag = "PtvRalbeVanRepository";

    @Override
    public final Class getServiceClass() {
        return this.serviceClass;
    }

    @Override
    public final String getTAG() {
        return this.tag;
    }

    public PtvRalbeVanRepository(DashboardHost dashboardHost) {
        super(dashboardHost, "ptv");
    }
}

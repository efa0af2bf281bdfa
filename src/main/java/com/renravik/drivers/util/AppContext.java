package com.renravik.drivers.util;

import android.app.Application;

public abstract class AppContext extends Application {
    /**
     * Created once for each application instance, combining a supervisor job with the background
     * dispatcher.
     */
    public final scope.AppScope appScope =
            scopefactory.ScopeFactory.create(jobs.JobFactory.supervisor().combine(dispatch.WorkDispatchers.background));
}

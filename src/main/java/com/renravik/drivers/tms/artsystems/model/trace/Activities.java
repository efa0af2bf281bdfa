/*
 * Wraps the activity lines of a trace message in one array field, which Gson with default naming
 * writes under the key "activity".
 */
package com.renravik.drivers.tms.artsystems.model.trace;

@Deprecated
public class Activities {
    private ActivityLine[] activity;

    /**
     * Called with no arguments, it holds an empty array, not null.
     */
    public Activities(ActivityLine... activityLines) {
        this.activity = activityLines;
    }

    public ActivityLine[] getActivity() {
        return activity;
    }

    public void setActivity(ActivityLine[] activity) {
        this.activity = activity;
    }
}

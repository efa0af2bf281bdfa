/*
 * Holds one FirebaseAnalytics handle, with a shared lock object and a volatile slot for a single
 * instance.
 */
package app.chat;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class AnalyticsHolder {

    public static final Object lock = new Object();
    public static volatile AnalyticsHolder instance;
    public final FirebaseAnalytics analytics;

    public AnalyticsHolder(FirebaseAnalytics firebaseAnalytics) {
        this.analytics = firebaseAnalytics;
    }

}

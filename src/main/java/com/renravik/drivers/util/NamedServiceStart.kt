/*
 * Starts a service once: a service that is already running is not started again or logged.
 */
package com.renravik.drivers.util

import android.app.Service
import android.content.Context
import android.content.Intent

/**
 * Starts [service] unless it runs already, and logs the start under [name] (as the internet
 * check does for the services it starts).
 */
fun Context.startNamedService(service: Class<out Service>, name: String) {
    if (GlobalHelper.isServiceRunning(this, service)) {
        return
    }
    // The tag is always LOGIN_ACTIVITY, whoever the caller is; only the name varies.
    AppLog.info("LOGIN_ACTIVITY", String.format("service %s not running, starting it...", name))
    startService(Intent(this, service))
}

/*
 * Wraps the app's default SharedPreferences in static getters and setters, and fetches a one-off
 * device location under a timeout. Every accessor goes through getPreferences, which caches the
 * preferences instance after the first load. Getters fall back to false, zero or null when a key
 * is absent. DateTime values are stored as epoch millis, with 0 meaning no value. Setters refuse
 * an empty key, return whether they wrote, and save with apply, so a true result does not confirm
 * the value reached disk.
 */
package com.renravik.drivers.util

import android.Manifest
import android.content.Context
import android.content.SharedPreferences
import android.location.Location
import com.google.android.gms.location.Priority
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.google.android.gms.location.LocationServices
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout
import org.joda.time.DateTime
import kotlin.coroutines.resume

object PreferencesUtil {

    /**
     * Guards only the first load of prefs; reads of an already cached instance skip it.
     */
    private val lock = Any()

    /**
     * Volatile so that an instance cached by one thread under the lock is seen by other threads on
     * the lock-free fast path.
     */
    @Volatile
    private var prefs: SharedPreferences? = null

    /**
     * On a miss, this loads the default preferences under the lock and caches them. Later calls
     * return the cached instance whatever context they pass.
     */
    @JvmStatic fun getPreferences(context: Context): SharedPreferences =
        prefs ?: synchronized(lock) {
            PreferenceManager.getDefaultSharedPreferences(context).also { prefs = it }
        }

    @JvmStatic fun getBoolean(context: Context, key: String): Boolean = getPreferences(context).getBoolean(key, false)
    @JvmStatic fun getBoolean(context: Context, key: String, defaultValue: Boolean): Boolean =
        getPreferences(context).getBoolean(key, defaultValue)

    /**
     * Millis of 0 count as unset, so putDateTime(null) writes 0L and this returns null. A DateTime
     * at exactly the epoch also reads back as null.
     */
    @JvmStatic fun getDateTime(context: Context, key: String): DateTime? {
        val millis = getPreferences(context).getLong(key, 0L)
        return if (millis == 0L) null else DateTime(millis)
    }

    @JvmStatic fun getInt(context: Context, key: String): Int = getPreferences(context).getInt(key, 0)
    /**
     * Taking the default first keeps this overload apart from getInt(context, key), and
     * getIntWithDefault keeps the same order.
     */
    @JvmStatic fun getInt(default: Int, context: Context, key: String): Int = getPreferences(context).getInt(key, default)
    @JvmStatic fun getLong(context: Context, key: String): Long = getPreferences(context).getLong(key, 0L)
    @JvmStatic fun getString(context: Context, key: String): String? = getPreferences(context).getString(key, null)
    /**
     * The elvis covers the nullable platform return, so callers always get a non-null String.
     */
    @JvmStatic fun getString(context: Context, key: String, default: String): String =
        getPreferences(context).getString(key, default) ?: default

    /**
     * An empty key writes nothing and returns false. True only means the edit was applied, with
     * the disk write queued.
     */
    @JvmStatic fun putBoolean(context: Context, key: String, value: Boolean): Boolean {
        val prefs = getPreferences(context)
        if (key.isNotEmpty()) {
            val editor = prefs.edit()
            editor.putBoolean(key, value)
            editor.apply()
            return true
        }
        return false
    }

    /**
     * Null maps to 0L, which getDateTime reads back as null.
     */
    @JvmStatic fun putDateTime(context: Context, key: String, value: DateTime?): Boolean =
        if (value == null) putLong(context, key, 0L) else putLong(context, key, value.millis)

    @JvmStatic fun putInt(value: Int, context: Context, key: String): Boolean {
        val prefs = getPreferences(context)
        if (key.isNotEmpty()) {
            val editor = prefs.edit()
            editor.putInt(key, value)
            editor.apply()
            return true
        }
        return false
    }

    @JvmStatic fun putLong(context: Context, key: String, value: Long): Boolean {
        val prefs = getPreferences(context)
        if (key.isNotEmpty()) {
            val editor = prefs.edit()
            editor.putLong(key, value)
            editor.apply()
            return true
        }
        return false
    }

    /**
     * A null value clears the key, so a later getString returns null, or the default in the
     * overload that takes one.
     */
    @JvmStatic fun putString(context: Context, key: String, value: String?): Boolean {
        val prefs = getPreferences(context)
        if (key.isNotEmpty()) {
            val editor = prefs.edit()
            editor.putString(key, value)
            editor.apply()
            return true
        }
        return false
    }

    /**
     * Returns null on missing permission, timeout or failure. The timeout is in milliseconds, and
     * all logging is skipped when logger is null.
     */
    @JvmStatic suspend fun fetchCurrentLocation(
        context: Context,
        logger: TaggedLogger?,
        timeOut: Long,
    ): Location? {
        // Either fine or coarse permission is enough; this returns early only when both are
        // denied.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != android.content.pm.PackageManager.PERMISSION_GRANTED
            && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != android.content.pm.PackageManager.PERMISSION_GRANTED
        ) {
            if (logger != null) {
                AppLog.warn(logger.tag, "can't fetch current location, because of missing permissions")
            }
            return null
        }
        logger?.trace("requesting current location", null)
        val client = LocationServices.getFusedLocationProviderClient(context)
        try {
            // The timeout cancels the wait; a failed task ends it at once with its exception.
            val location = withTimeout(timeOut) {
                CurrentLocationJob(client)()
            }
            if (location != null) {
                logger?.info(
                    "received location, latitude: " + location.latitude + ", longitude: " +
                        location.longitude + ", provider: " + location.provider
                )
            } else if (logger != null) {
                AppLog.warn(logger.tag, "getCurrentLocation returned null")
            }
            return location
        } catch (e: TimeoutCancellationException) {
            // This catch must come before the general one, because TimeoutCancellationException is
            // itself an Exception and would otherwise be caught there.
            logger?.error("didn't receive a location within $timeOut milliseconds", e, false)
        } catch (e: Exception) {
            logger?.error("failed fetching current location", e, true)
        }
        // Reached only after one of the catches above.
        return null
    }

    // The names under which other parts read the same values.
    @JvmStatic fun getString2(context: Context, key: String): String? = getString(context, key)
    @JvmStatic fun getStringOrNull(context: Context, key: String): String? = getString(context, key)
    @JvmStatic fun getStringWithDefault(context: Context, key: String, default: String): String = getString(context, key, default)
    @JvmStatic fun getStringOrDefault(context: Context, key: String, default: String): String = getString(context, key, default)
    @JvmStatic fun getStringSettingWithDefaultValue(context: Context, key: String, default: String): String = getString(context, key, default)
    @JvmStatic fun getBoolean2(context: Context, key: String, defaultValue: Boolean): Boolean = getBoolean(context, key, defaultValue)
    @JvmStatic fun getIntWithDefault(default: Int, context: Context, key: String): Int = getInt(default, context, key)
    /**
     * These keep the empty-key rule and boolean result of the put methods they forward to.
     */
    @JvmStatic fun setString(context: Context, key: String, value: String?): Boolean = putString(context, key, value)
    @JvmStatic fun setBoolean(context: Context, key: String, value: Boolean): Boolean = putBoolean(context, key, value)
}

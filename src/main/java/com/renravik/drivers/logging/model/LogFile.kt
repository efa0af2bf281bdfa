/*
 * Describes one log file as a Moshi-serialized record: a start time, optional app details, the
 * device it was recorded on, a map of integer tag ids to names, and entries stored as lists of
 * arbitrary values. Device and version details come from android.os.Build through the nested
 * create factories. DeviceInfo.create runs as the default whenever a LogFile is built without an
 * explicit device, so that default describes the device doing the construction. App details need a
 * Context, come from the package manager and may be null.
 */
package com.renravik.drivers.logging.model

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LogFile(
    @Json(name = "startTime")
    val start: Long,
    @Json(name = "app")
    val appInfo: AppInfo?,
    @Json(name = "device")
    val device: DeviceInfo = DeviceInfo.create(),
    @Json(name = "tags")
    val tags: Map<Int, String>,
    @Json(name = "entries")
    val entries: List<List<Any>>,
) {
    /**
     * Device identity as reported by Build; the version defaults to the current SDK level and
     * release string.
     */
    @JsonClass(generateAdapter = true)
    data class DeviceInfo(
        @Json(name = "man") val manufacturer: String,
        @Json(name = "brand") val brand: String,
        @Json(name = "model") val model: String,
        @Json(name = "emu") val isEmulator: Boolean,
        @Json(name = "version") val version: VersionInfo = VersionInfo.create(),
    ) {
        @JsonClass(generateAdapter = true)
        data class VersionInfo(
            @Json(name = "sdk") val sdkVersion: Int,
            @Json(name = "release") val androidVersion: String,
        ) {
            companion object {
                fun create(): VersionInfo {
                    return VersionInfo(Build.VERSION.SDK_INT, Build.VERSION.RELEASE)
                }
            }
        }

        companion object {
            @SuppressLint("HardwareIds")
            fun create(): DeviceInfo {
                return DeviceInfo(
                    Build.MANUFACTURER,
                    Build.BRAND,
                    Build.MODEL,
                    // A device without a radio version is treated as an emulator
                    Build.getRadioVersion().isEmpty(),
                )
            }
        }
    }

    /**
     * Build details for the running app, listing only the permissions that are currently granted.
     */
    @JsonClass(generateAdapter = true)
    data class AppInfo(
        @Json(name = "versionCode") val versionCode: Int,
        @Json(name = "versionName") val versionName: String,
        @Json(name = "firstInstallTime") val firstInstallTime: Long,
        @Json(name = "lastUpdateTime") val lastUpdateTime: Long,
        @Json(name = "packageName") val packageName: String,
        @Json(name = "permissions") val permissions: List<String>,
    ) {
        companion object {
            /**
             * Looks up this app's own package with GET_PERMISSIONS, and returns null instead of
             * throwing if the package manager reports the package unknown.
             */
            fun create(context: Context): AppInfo? {
                try {
                    val packageInfo = context.packageManager.getPackageInfo(
                        context.packageName,
                        PackageManager.GET_PERMISSIONS,
                    )
                    val activePermissions = buildList {
                        // requestedPermissions is null when the app requests none, which gives an
                        // empty list. requestedPermissionsFlags runs parallel to it, so the same
                        // index picks a permission's flags, and only entries whose GRANTED bit is
                        // set are kept.
                        packageInfo.requestedPermissions?.forEachIndexed { index, value ->
                            if (packageInfo.requestedPermissionsFlags[index] and PackageInfo.REQUESTED_PERMISSION_GRANTED != 0) {
                                add(value)
                            }
                        }
                    }
                    return AppInfo(
                        packageInfo.versionCode,
                        packageInfo.versionName,
                        packageInfo.firstInstallTime,
                        packageInfo.lastUpdateTime,
                        packageInfo.packageName,
                        activePermissions,
                    )
                } catch (e: PackageManager.NameNotFoundException) {
                    return null
                }
            }
        }
    }
}

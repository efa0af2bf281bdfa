/*
 * Snapshot of app version and device details built from a Context and serialized by Gson with
 * PascalCase keys. Every value is read in the constructor, so a body reflects the device and its
 * stored settings at the moment it is built and does not change afterwards.
 */
package com.renravik.drivers.net.model;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;

import app.bootstrap.LnvJson;

import kotlin.text.StringsKt;

import com.google.gson.annotations.SerializedName;

public class PostVersionBody {
    /**
     * The version code and name are fixed constants, sent as strings rather than numbers.
     */
    @SerializedName("VersionCode")
    private final String versionCode = String.valueOf(1505);
    @SerializedName("VersionName")
    private final String versionName = "24.3.22_FI";
    @SerializedName("AndroidId")
    private final String androidId;
    @SerializedName("AndroidVersion")
    private final String androidVersion;
    @SerializedName("AndroidApiLvl")
    private final String androidApiLevel;
    @SerializedName("Imei")
    private final String imei;
    @SerializedName("Manufacturer")
    private final String manufacturer;
    @SerializedName("Model")
    private final String model;
    @SerializedName("Product")
    private final String product;
    @SerializedName("MobileId")
    private final String mobileId;
    @SerializedName("Hash")
    private final String hash;

    /**
     * getDistributionCenterHash is read up to three times while hash is built, so the null and
     * blank checks assume it returns the same value on each call.
     */
    public PostVersionBody(Context context) {
        // ANDROID_ID is read through the context's content resolver, which is why a Context is
        // required.
        androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        androidVersion =  Build.VERSION.RELEASE;
        // SDK_INT is converted to text, so every version field goes out as a string.
        androidApiLevel = String.valueOf(Build.VERSION.SDK_INT);
        imei = LnvJson.getImei(context);
        manufacturer = Build.MANUFACTURER;
        model = Build.MODEL;
        product = Build.PRODUCT;
        // Falls back to the IMEI, which is also used for imei, when no mobile id is
        // stored; getMobileId is called twice.
        mobileId = AppPreferences.getMobileId(context) != null ? String.valueOf(AppPreferences.getMobileId(context)) : LnvJson.getImei(context);
        // The distribution centre hash is sent only when it is not blank; otherwise an empty
        // string is sent.
        hash = (AppSettings.settings.getDistributionCenterHash() != null && !StringsKt.isBlank(AppSettings.settings.getDistributionCenterHash()) ?AppSettings.settings.getDistributionCenterHash() : "");
    }
}

/*
 * Version-check reply holding a numeric version code, a version name and a download link, mapped
 * from PascalCase keys.
 */
package com.renravik.drivers.net.model;

import com.google.gson.annotations.SerializedName;

public class CheckVersionResponse {
    @SerializedName("VersionCode")
    private int versionCode;
    @SerializedName("VersionName")
    private String versionName;
    @SerializedName("DownloadLink")
    private String downloadLink;

    /**
     * versionCode is unboxed into an int, so passing null throws NullPointerException.
     */
    public CheckVersionResponse(Integer versionCode, String versionName, String downloadLink) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.downloadLink = downloadLink;
    }

    /**
     * Boxes the primitive back, so the result is never null, and a missing key reads as 0.
     */
    public Integer getVersionCode() {
        return versionCode;
    }

    public String getDownloadLink() {
        return downloadLink;
    }

    public String getVersionName() {
        return versionName;
    }
}

package com.renravik.drivers.net.model;

import ze.b_2;

/**
 * Reply to a version check that carries the version code, the version name and a download link.
 */
public class CheckVersionResponse {
    @b_2("VersionCode")
    private int versionCode;
    @b_2("VersionName")
    private String versionName;
    @b_2("DownloadLink")
    private String downloadLink;

    /**
     * The Integer argument is unboxed into an int field, so passing null throws
     * NullPointerException here.
     */
    public CheckVersionResponse(Integer versionCode, String versionName, String downloadLink) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.downloadLink = downloadLink;
    }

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

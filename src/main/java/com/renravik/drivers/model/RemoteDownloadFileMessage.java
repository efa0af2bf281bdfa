/*
 * Immutable holder for file content sent as base64 text, together with its file name, a type
 * string and three string identifiers. Gson maps each field through its SerializedName key, and
 * only the constructor sets the values.
 */
package com.renravik.drivers.model;

import com.google.gson.annotations.SerializedName;

public class RemoteDownloadFileMessage {

    @SerializedName("base64Content")
    private final String base64Content;
    @SerializedName("fileName")
    private final String fileName;
    @SerializedName("dorretroId")
    private final String dorretroId;
    @SerializedName("driverCardId")
    private final String driverCardId;
    @SerializedName("mobileId")
    private final String mobileId;
    @SerializedName("type")
    private final String type;

    /**
     * Stores the arguments as given, in field order, with no null checks or decoding.
     */
    public RemoteDownloadFileMessage(String base64Content, String fileName, String dorretroId, String driverCardId, String mobileId, String type) {
        this.base64Content = base64Content;
        this.fileName = fileName;
        this.dorretroId = dorretroId;
        this.driverCardId = driverCardId;
        this.mobileId = mobileId;
        this.type = type;
    }

    public String getBase64Content() {
        return base64Content;
    }

    public String getDriverCardId() {
        return driverCardId;
    }

    public String getFileName() {
        return fileName;
    }

    public String getMobileId() {
        return mobileId;
    }

    public String getDorretroId() {
        return dorretroId;
    }

    public String getType() {
        return type;
    }
}

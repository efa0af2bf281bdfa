package com.renravik.drivers.model;

import com.google.gson.annotations.SerializedName;

/**
 * One email attachment whose content is already Base64 text; field names on the wire come from
 * SerializedName.
 */
public class EmailBase64Attachment {
    public EmailBase64Attachment(String content, String mimeType, String filename) {
        this.content = content;
        this.mimeType = mimeType;
        this.filename = filename;
    }

    @SerializedName("base64Content")
    private final String content;
    @SerializedName("mimeType")
    private final String mimeType;
    @SerializedName("filename")
    private final String filename;
}

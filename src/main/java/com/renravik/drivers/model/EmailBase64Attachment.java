package com.renravik.drivers.model;

import serialization.ProtoOption;

/**
 * One email attachment whose content is already Base64 text; field names on the wire come from
 * ProtoOption.
 */
public class EmailBase64Attachment {
    public EmailBase64Attachment(String content, String mimeType, String filename) {
        this.content = content;
        this.mimeType = mimeType;
        this.filename = filename;
    }

    @ProtoOption("base64Content")
    private final String content;
    @ProtoOption("mimeType")
    private final String mimeType;
    @ProtoOption("filename")
    private final String filename;
}

/*
 * Holds one download link; with no annotation, its JSON key is the field name downloadLink.
 */
package com.renravik.drivers.net.model;

public class BlobResponseBody {
    private final String downloadLink;

    public BlobResponseBody(String downloadLink) {
        this.downloadLink = downloadLink;
    }

    public String getDownloadLink() {
        return downloadLink;
    }
}

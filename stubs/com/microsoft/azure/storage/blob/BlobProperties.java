/* Stand-in for the legacy Azure Storage SDK: see com.microsoft.azure.storage.CloudStorageAccount. */
package com.microsoft.azure.storage.blob;

import java.util.Date;

/** The properties of a blob that the service reports (its last change). */
public final class BlobProperties {
    Date lastModified;

    /**
     * Only the last-modified time is held; the Azure SDK also reports length, content type and
     * ETag.
     */
    public Date getLastModified() {
        return lastModified;
    }
}

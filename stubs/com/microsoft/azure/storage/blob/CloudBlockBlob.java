/* Stand-in for the legacy Azure Storage SDK: see com.microsoft.azure.storage.CloudStorageAccount. */
package com.microsoft.azure.storage.blob;

import java.net.URI;

/** A block blob. */
public final class CloudBlockBlob extends CloudBlob {
    CloudBlockBlob(String name, URI uri) {
        super(name, uri);
    }
}

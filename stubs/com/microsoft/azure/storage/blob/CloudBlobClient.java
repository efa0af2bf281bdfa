/* Stand-in for the legacy Azure Storage SDK: see com.microsoft.azure.storage.CloudStorageAccount. */
package com.microsoft.azure.storage.blob;

import com.microsoft.azure.storage.StorageException;

import java.net.URI;
import java.net.URISyntaxException;

/** The Blob service of an account, at its endpoint. */
public final class CloudBlobClient {
    private final URI endpoint;

    public CloudBlobClient(URI endpoint) {
        this.endpoint = endpoint;
    }

    public CloudBlobContainer getContainerReference(String containerName) throws URISyntaxException, StorageException {
        return new CloudBlobContainer(endpoint.resolve(containerName));
    }
}

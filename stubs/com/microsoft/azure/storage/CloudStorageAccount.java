/*
 * Stand-in for the legacy Azure Storage SDK (com.microsoft.azure:azure-storage-android), which the
 * registry doesn't serve: only the members that the app's AzureBlobService calls. It speaks the
 * Blob service's REST protocol over HttpURLConnection (Get Blob Properties, Get Blob, List Blobs)
 * without signing requests, so it reads public containers, such as those of the stand-in back end
 * (stubs/backend/StandInBackend).
 */
package com.microsoft.azure.storage;

import com.microsoft.azure.storage.blob.CloudBlobClient;

import java.net.URI;
import java.net.URISyntaxException;
import java.security.InvalidKeyException;

/** A storage account, parsed from a connection string ("BlobEndpoint=..." or "AccountName=..."). */
public final class CloudStorageAccount {
    private final URI blobEndpoint;

    private CloudStorageAccount(URI blobEndpoint) {
        this.blobEndpoint = blobEndpoint;
    }

    public static CloudStorageAccount parse(String connectionString) throws URISyntaxException, InvalidKeyException {
        String endpoint = null;
        String protocol = "https";
        String accountName = null;
        for (String setting : connectionString.split(";")) {
            int eq = setting.indexOf('=');
            if (eq <= 0) {
                continue;
            }
            String key = setting.substring(0, eq).trim();
            String value = setting.substring(eq + 1).trim();
            if (key.equalsIgnoreCase("BlobEndpoint")) {
                endpoint = value;
            } else if (key.equalsIgnoreCase("DefaultEndpointsProtocol")) {
                protocol = value;
            } else if (key.equalsIgnoreCase("AccountName")) {
                accountName = value;
            }
        }
        if (endpoint == null && accountName != null) {
            // EndpointSuffix is not read, so a named account always gets an endpoint under
            // blob.core.windows.net, and UseDevelopmentStorage is not handled; the Azure SDK
            // honours both.
            endpoint = protocol + "://" + accountName + ".blob.core.windows.net";
        }
        if (endpoint == null) {
            throw new IllegalArgumentException("Invalid connection string.");
        }
        return new CloudStorageAccount(new URI(endpoint.endsWith("/") ? endpoint : endpoint + "/"));
    }

    public CloudBlobClient createCloudBlobClient() {
        return new CloudBlobClient(blobEndpoint);
    }
}

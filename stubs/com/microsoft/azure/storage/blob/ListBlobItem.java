/* Stand-in for the legacy Azure Storage SDK: see com.microsoft.azure.storage.CloudStorageAccount. */
package com.microsoft.azure.storage.blob;

/** An entry of a container's listing. */
public interface ListBlobItem {
}

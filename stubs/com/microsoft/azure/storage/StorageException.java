/*
 * Stand-in for the legacy Azure Storage SDK (com.microsoft.azure:azure-storage-android), which the
 * registry doesn't serve. Only what the app calls; see CloudStorageAccount.
 */
package com.microsoft.azure.storage;

/** A storage request that the service refused (its HTTP status and Azure error code). */
public class StorageException extends Exception {
    private final String errorCode;
    private final int httpStatusCode;

    public StorageException(String errorCode, String message, int httpStatusCode, Exception innerException) {
        super(message, innerException);
        this.errorCode = errorCode;
        this.httpStatusCode = httpStatusCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public int getHttpStatusCode() {
        return httpStatusCode;
    }
}

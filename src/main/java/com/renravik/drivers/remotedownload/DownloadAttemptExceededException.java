package com.renravik.drivers.remotedownload;

/**
 * Thrown when the number of download attempts has been exceeded.
 * <p>
 * Checked exception — callers must handle or declare this.
 */
public final class DownloadAttemptExceededException extends Exception {
}

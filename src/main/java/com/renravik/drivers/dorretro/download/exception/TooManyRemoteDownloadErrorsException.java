/*
 * Signals that a remote download gave up, and puts the attempt count into its message.
 */
package com.renravik.drivers.dorretro.download.exception;


public final class TooManyRemoteDownloadErrorsException extends Exception {

    public TooManyRemoteDownloadErrorsException(final int retryCount) {
        super("remote download failed after " + retryCount + " attempts");
    }
}

/*
 * Checked exception with a message and, where a remote call failed, its cause; both constructors
 * pass straight through to Exception.
 */
package com.brilabex.sdk.remoteapi.exception;

/**
 * Base of the errors the navigation app's remote API reports: a failed call to the remote
 * service, or an error code and description that the service sent back.
 */
public class GeneralException extends Exception {

	private static final long serialVersionUID = 1L;

	public GeneralException(String message) {
		super(message);
	}

	public GeneralException(String message, Throwable cause) {
		super(message, cause);
	}
}

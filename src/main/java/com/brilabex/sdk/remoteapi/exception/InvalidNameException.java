/*
 * A GeneralException subtype whose protected constructor passes null to its parent.
 */
package com.brilabex.sdk.remoteapi.exception;

public class InvalidNameException extends GeneralException  {
	protected InvalidNameException() {
		super(null);
	}
}

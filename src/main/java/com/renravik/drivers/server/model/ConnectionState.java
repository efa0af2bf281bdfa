/*
 * Connection states ServerService stores in connectionState and broadcasts locally.
 */
package com.renravik.drivers.server.model;

public enum ConnectionState {
	NOT_CONNECTED,
	TRYING,
	CONNECTED
}

/*
 * Immutable pair of an address and its Position, set once in the constructor and exposed as public
 * final fields.
 */
package com.brilabex.sdk.remoteapi.model;

/**
 * A waypoint of the route the navigation app is driving.
 */
public final class Waypoint {

    public final String address;

    public final Position position;

    public Waypoint(String address, Position position) {
        this.address = address;
        this.position = position;
    }
}

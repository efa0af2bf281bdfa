/*
 * Models the two system network events that the connectivity flow emits. Each event carries the
 * Android Network it is about.
 */
package com.renravik.drivers.connectivity.model;

import android.net.Network;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class NetworkStatus {
    private NetworkStatus() {
    }

    /**
     * Subclasses pass null here; the marker only routes the call to the private constructor.
     */
    public NetworkStatus(DefaultConstructorMarker constructorMarker) {
        this();
    }

    public static final class NetworkAvailable extends NetworkStatus {
        private final Network network;

        public NetworkAvailable(Network network) {
            super(null);
            this.network = network;
        }

        public final Network getNetwork() {
            return this.network;
        }
    }

    public static final class NetworkUnavailable extends NetworkStatus {
        private final Network network;

        public NetworkUnavailable(Network network) {
            super(null);
            this.network = network;
        }

        public final Network getNetwork() {
            return this.network;
        }
    }
}

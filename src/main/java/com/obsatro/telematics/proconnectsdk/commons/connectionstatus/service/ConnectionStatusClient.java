/*
 * Offers the link state and the CAN bus state through matching triples. Each has a one-off getter
 * that returns the current ConnectionStatus, a setter that registers a Callback for changes, and a
 * remover that takes no argument. Both states share the ConnectionStatus type, but each triple is
 * separate, so following one leaves the other untouched.
 */
package com.obsatro.telematics.proconnectsdk.commons.connectionstatus.service;

import com.obsatro.telematics.proconnectsdk.commons.Callback;
import com.obsatro.telematics.proconnectsdk.commons.InitializableClient;
import com.obsatro.telematics.proconnectsdk.commons.connectionstatus.parcelable.ConnectionStatus;

/**
 * Client of the connection status service: the state of the link to the back end and of the
 * CAN bus, read once or followed through a callback.
 */
public interface ConnectionStatusClient extends InitializableClient {

    ConnectionStatus getLinkConnectionState();

    void setOnLinkConnectionStateChangedCallback(Callback<ConnectionStatus> onConnectionStateChangedCallback);

    void removeOnLinkConnectionStateChangedCallback();

    ConnectionStatus getCanBusConnectionState();

    void setOnCanBusConnectionStateChangedCallback(Callback<ConnectionStatus> onConnectionStateChangedCallback);

    void removeOnCanBusConnectionStateChangedCallback();
}

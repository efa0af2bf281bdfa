/*
 * A single callback through which a new connection state is pushed to whatever object implements
 * it.
 */
package app.server.host;

import com.renravik.drivers.server.model.ConnectionState;

/** The owner of the socket link whose connection state {@code ConnectToServerTask} updates. */
public interface ConnectionHost {
    void setConnectionState(ConnectionState state);
}

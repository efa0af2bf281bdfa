/*
 * A single-method callback, and implementers receive server lines as plain strings.
 */
package app.server.listener;

/** What the socket link tells its owner: each line the server sends. */
public interface ServerListener {
    void onMessageReceived(String message);
}

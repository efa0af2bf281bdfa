/*
 * Holds the result of one connection attempt as an immutable value: a success flag, an error
 * reason from ServerConnectionError, and a message text. createErrorResponse is the shorthand for
 * failures and always sets successful to false.
 */
package com.renravik.drivers.server.model;

/** The outcome of one attempt to open the socket link: success with the server's handshake answer, or why not. */
public final class EstablishServerConnectionResponse {

    public enum ServerConnectionError {
        NO_CONNECTION,
        NO_INTERNET,
        ALREADY_CONNECTED,
        ERROR_CREATING_SOCKET,
        EMPTY_ACTIVATION_CODE,
        ERROR_SENDING_HANDSHAKE,
        ERROR_INVALID_HASH,
        ERROR_UNEXPECTED_HANDSHAKE_RESPONSE,
        UNEXPECTED
    }

    private final boolean successful;
    private final ServerConnectionError error;
    private final String message;

    /**
     * Nothing here requires error to be null on success or set on failure, so callers check
     * isSuccessful before reading the error.
     */
    public EstablishServerConnectionResponse(boolean successful, ServerConnectionError error, String message) {
        this.successful = successful;
        this.error = error;
        this.message = message;
    }

    public static EstablishServerConnectionResponse createErrorResponse(ServerConnectionError error, String message) {
        return new EstablishServerConnectionResponse(false, error, message);
    }

    public boolean isSuccessful() {
        return successful;
    }

    public ServerConnectionError getError() {
        return error;
    }

    public String getMessage() {
        return message;
    }
}

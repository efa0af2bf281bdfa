/*
 * Routine-control message built with code 9 and no payload, named "CloseRemoteAuthentication".
 */
package app.valrotix.apdu;

public final class CloseRemoteAuthentication extends RoutineControlMessage {
    public CloseRemoteAuthentication() {
        super((byte) 9);
    }

    public String getName() {
        return "CloseRemoteAuthentication";
    }
}

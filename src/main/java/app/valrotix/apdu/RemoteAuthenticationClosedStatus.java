/*
 * Negative-response status type whose only behaviour is reporting the name
 * "RemoteAuthenticationClosed".
 */
package app.valrotix.apdu;

public final class RemoteAuthenticationClosedStatus extends SubFunctionNegativeResponseBase {
    public String getName() {
        return "RemoteAuthenticationClosed";
    }
}

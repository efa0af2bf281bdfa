/*
 * Negative-response status type whose only behaviour is reporting the name
 * "RemoteAuthenticationSucceeded".
 */
package app.valrotix.apdu;

public final class RemoteAuthenticationSucceededStatus extends SubFunctionNegativeResponseBase {
    public String getName() {
        return "RemoteAuthenticationSucceeded";
    }
}

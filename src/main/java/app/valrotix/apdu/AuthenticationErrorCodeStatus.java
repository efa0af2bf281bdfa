/*
 * Negative-response status type whose only behaviour is reporting the name "AuthenticationError".
 */
package app.valrotix.apdu;

public final class AuthenticationErrorCodeStatus extends SubFunctionNegativeResponseBase {
    public String getName() {
        return "AuthenticationError";
    }
}

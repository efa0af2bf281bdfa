/*
 * Negative-response status type whose only behaviour is reporting the name "AuthenticationError".
 */
package app.valrotix.apdu;

public final class AuthenticationErrorStatus extends SubFunctionNegativeResponseBase {
    public String getName() {
        return "AuthenticationError";
    }
}

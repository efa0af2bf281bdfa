/*
 * Negative-response status type whose only behaviour is reporting the name "APDUError".
 */
package app.valrotix.apdu;

public final class APDUErrorStatus extends SubFunctionNegativeResponseBase {
    public String getName() {
        return "APDUError";
    }
}

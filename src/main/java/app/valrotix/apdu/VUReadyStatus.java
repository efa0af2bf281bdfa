/*
 * Negative-response status type whose only behaviour is reporting the name "VUReady".
 */
package app.valrotix.apdu;

public final class VUReadyStatus extends SubFunctionNegativeResponseBase {
    public String getName() {
        return "VUReady";
    }
}

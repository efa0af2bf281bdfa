/*
 * A sub-function negative response that reports the name "NoResponseFromTacho".
 */
package app.valrotix.apdu;

public final class NoResponseFromTachoNegativeResponse
        extends SubFunctionNegativeResponseBase {
    @Override
    public String getName() {
        return "NoResponseFromTacho";
    }
}

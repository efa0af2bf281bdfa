/*
 * A sub-function negative response that reports the name "ServiceNotSupportedInActiveSession".
 */
package app.valrotix.apdu;

public final class ServiceNotSupportedInActiveSessionNegativeResponse
        extends SubFunctionNegativeResponseBase {
    @Override
    public String getName() {
        return "ServiceNotSupportedInActiveSession";
    }
}

/*
 * A sub-function negative response that reports the name "ServiceNotSupported".
 */
package app.valrotix.apdu;

public final class ServiceNotSupportedNegativeResponse
        extends SubFunctionNegativeResponseBase {
    @Override
    public String getName() {
        return "ServiceNotSupported";
    }
}

/*
 * A sub-function negative response that reports the name "SubFunctionNotSupported".
 */
package app.valrotix.apdu;

public final class SubFunctionNotSupportedNegativeResponse
        extends SubFunctionNegativeResponseBase {
    @Override
    public String getName() {
        return "SubFunctionNotSupported";
    }
}

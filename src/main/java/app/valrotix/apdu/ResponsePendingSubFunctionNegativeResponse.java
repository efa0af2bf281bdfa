/*
 * A pending response, marked by ResponsePending, on the sub-function negative-response branch,
 * named "RequestCorrectlyReceivedResponsePending".
 */
package app.valrotix.apdu;

public final class ResponsePendingSubFunctionNegativeResponse
        extends SubFunctionNegativeResponseBase
        implements ResponsePending {
    @Override
    public String getName() {
        return "RequestCorrectlyReceivedResponsePending";
    }
}

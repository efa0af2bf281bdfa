/*
 * A pending response, marked by ResponsePending, on the NegativeResponseBase branch, named
 * "RequestCorrectlyReceivedResponsePending".
 */
package app.valrotix.apdu;

public final class ResponsePendingNegativeResponse
        extends NegativeResponseBase
        implements ResponsePending {
    @Override
    public String getName() {
        return "RequestCorrectlyReceivedResponsePending";
    }
}

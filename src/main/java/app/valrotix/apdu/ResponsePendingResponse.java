/*
 * A pending response, marked by ResponsePending, on the DownloadStatusBase branch, with the same
 * name as the negative-response form.
 */
package app.valrotix.apdu;

public final class ResponsePendingResponse
        extends DownloadStatusBase
        implements ResponsePending {
    @Override
    public String getName() {
        return "RequestCorrectlyReceivedResponsePending";
    }
}

/*
 * Pending status type whose only behaviour is reporting "RequestCorrectlyReceivedResponsePending".
 */
package app.valrotix.apdu;

public final class ResponsePendingStatus extends DownloadResponse implements ResponsePending {
    public String getName() {
        return "RequestCorrectlyReceivedResponsePending";
    }
}

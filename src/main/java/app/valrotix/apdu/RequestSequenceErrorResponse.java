package app.valrotix.apdu;

/**
 * Download-status reply for a request sent out of order.
 */
public final class RequestSequenceErrorResponse
        extends DownloadStatusBase {
    @Override
    public String getName() {
        return "RequestSequenceError";
    }
}

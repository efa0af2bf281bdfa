package app.valrotix.apdu;

/**
 * Download-status reply for a parameter outside the accepted range.
 */
public final class RequestOutOfRangeResponse
        extends DownloadStatusBase {
    @Override
    public String getName() {
        return "RequestOutOfRange";
    }
}

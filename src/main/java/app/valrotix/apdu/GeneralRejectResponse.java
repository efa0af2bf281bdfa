/*
 * Names a download-status message "GeneralReject"; everything else comes from DownloadStatusBase.
 */
package app.valrotix.apdu;

public final class GeneralRejectResponse
        extends DownloadStatusBase {
    @Override
    public String getName() {
        return "GeneralReject";
    }
}

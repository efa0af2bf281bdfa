/*
 * Names a download-status message "BusyRepeatRequest"; everything else comes from
 * DownloadStatusBase.
 */
package app.valrotix.apdu;

public final class BusyRepeatRequestResponse
        extends DownloadStatusBase {
    @Override
    public String getName() {
        return "BusyRepeatRequest";
    }
}

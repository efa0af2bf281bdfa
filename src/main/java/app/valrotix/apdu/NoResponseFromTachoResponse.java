/*
 * Names a download-status message "NoResponseFromTacho"; everything else comes from
 * DownloadStatusBase.
 */
package app.valrotix.apdu;

public final class NoResponseFromTachoResponse
        extends DownloadStatusBase {
    @Override
    public String getName() {
        return "NoResponseFromTacho";
    }
}

/*
 * Names a download-status message "ServiceNotSupported"; everything else comes from
 * DownloadStatusBase.
 */
package app.valrotix.apdu;

public final class ServiceNotSupportedResponse
        extends DownloadStatusBase {
    @Override
    public String getName() {
        return "ServiceNotSupported";
    }
}

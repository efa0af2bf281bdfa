/*
 * Names a download-status message "ConditionsNotCorrect"; everything else comes from
 * DownloadStatusBase.
 */
package app.valrotix.apdu;

public final class ConditionsNotCorrectResponse
        extends DownloadStatusBase {
    @Override
    public String getName() {
        return "ConditionsNotCorrect";
    }
}

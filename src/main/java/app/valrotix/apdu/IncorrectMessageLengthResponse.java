/*
 * Names a download-status message "IncorrectMessageLengthOrInvalidFormat"; everything else comes
 * from DownloadStatusBase.
 */
package app.valrotix.apdu;

public final class IncorrectMessageLengthResponse
        extends DownloadStatusBase {
    @Override
    public String getName() {
        return "IncorrectMessageLengthOrInvalidFormat";
    }
}

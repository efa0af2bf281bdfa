/*
 * Status type whose only behaviour is reporting the name "TransferDataSuspended".
 */
package app.valrotix.apdu;

public final class TransferDataSuspendedStatus extends DownloadStatusBase {
    public String getName() {
        return "TransferDataSuspended";
    }
}

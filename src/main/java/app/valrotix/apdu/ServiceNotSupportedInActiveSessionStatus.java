/*
 * Status type whose only behaviour is reporting the name "ServiceNotSupportedInActiveSession".
 */
package app.valrotix.apdu;

public final class ServiceNotSupportedInActiveSessionStatus extends DownloadStatusBase {
    public String getName() {
        return "ServiceNotSupportedInActiveSession";
    }
}

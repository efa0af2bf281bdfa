/*
 * Negative-response status type whose only behaviour is reporting the name
 * "RemoteDownloadAccessGranted".
 */
package app.valrotix.apdu;

public final class RemoteDownloadAccessGrantedStatus extends SubFunctionNegativeResponseBase {
    public String getName() {
        return "RemoteDownloadAccessGranted";
    }
}

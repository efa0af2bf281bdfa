/*
 * Status type whose only behaviour is reporting the name "WrongBlockSequenceCounter".
 */
package app.valrotix.apdu;

public final class WrongBlockSequenceCounterStatus extends DownloadStatusBase {
    public String getName() {
        return "WrongBlockSequenceCounter";
    }
}

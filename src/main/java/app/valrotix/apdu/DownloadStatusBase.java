/*
 * Common base type for the download status messages, adding nothing to DownloadMessage.
 */
package app.valrotix.apdu;

public abstract class DownloadStatusBase extends DownloadMessage {
}

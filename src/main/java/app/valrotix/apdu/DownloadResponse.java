/*
 * Common base type for the download responses, adding nothing to DiagnosticMessageBase.
 */
package app.valrotix.apdu;

public abstract class DownloadResponse extends DiagnosticMessageBase {
}

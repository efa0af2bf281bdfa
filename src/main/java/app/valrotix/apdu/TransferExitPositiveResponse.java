/*
 * Positive response type whose only behaviour is reporting "RequestTransferExitMessage Positive".
 */
package app.valrotix.apdu;

public final class TransferExitPositiveResponse extends DiagnosticMessageBase {
    public String getName() {
        return "RequestTransferExitMessage Positive";
    }
}

/*
 * A positive response with only a fixed name, "StartDiagnosticSessionMessage Positive".
 */
package app.valrotix.apdu;

public final class PositiveStartDiagnosticSessionResponse
        extends PositiveResponseBase {
    @Override
    public String getName() {
        return "StartDiagnosticSessionMessage Positive";
    }
}

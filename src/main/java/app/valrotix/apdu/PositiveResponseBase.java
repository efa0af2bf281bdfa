/*
 * An empty abstract BaseMessage subtype, extended by PositiveStartDiagnosticSessionResponse and
 * StartDiagnosticSessionRequest.
 */
package app.valrotix.apdu;

import app.cardauth.BaseMessage;

public abstract class PositiveResponseBase
        extends BaseMessage {
}

/*
 * An empty abstract BaseMessage subtype that adds no members of its own.
 */
package app.valrotix.apdu;

import app.cardauth.BaseMessage;

public abstract class DiagnosticMessageBase
        extends BaseMessage {
}

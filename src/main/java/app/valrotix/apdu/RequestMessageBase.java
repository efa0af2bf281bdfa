package app.valrotix.apdu;

import app.cardauth.BaseMessage;

/**
 * Abstract marker base for requests, with no members of its own.
 */
public abstract class RequestMessageBase
        extends BaseMessage {
}

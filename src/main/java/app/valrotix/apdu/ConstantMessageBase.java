/*
 * Holds a two-byte constant that RoutineControlMessage.toBytes writes between its header and the
 * sub-function byte.
 */
package app.valrotix.apdu;

import app.cardauth.BaseMessage;

public abstract class ConstantMessageBase
        extends BaseMessage {
    public static final byte[] payload = {1,
            -128};
}

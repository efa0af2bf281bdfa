/*
 * An empty abstract RequestMessageBase subtype, extended by NegativeResponse and
 * ResponsePendingNegativeResponse.
 */
package app.valrotix.apdu;

public abstract class NegativeResponseBase
        extends RequestMessageBase {
}

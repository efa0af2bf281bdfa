/*
 * Contract for messages that can give their raw bytes, a hex form and a readable name.
 */
package app.valrotix.apdu;

public interface ResponseMessage {

    byte[] toBytes();

    String toHex();

    String getName();
}

package app.valrotix.apdu;

/**
 * Name-only message with no fields or encoding of its own.
 */
public final class RequestUpload
        extends RequestMessageBase {
    @Override
    public String getName() {
        return "RequestUpload";
    }
}

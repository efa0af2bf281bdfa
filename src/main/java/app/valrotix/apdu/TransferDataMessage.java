/*
 * Transfer-data message holding a session id, both counters, a checksum, a request type and
 * payload bytes, all fixed when it is built. getName shows the type and the counters in hex. It
 * leaves out the session id, the checksum and the payload.
 */
package app.valrotix.apdu;

import app.cardauth.BaseMessage;

import com.renravik.drivers.dorretro.download.model.DataTransferRequestType;

public final class TransferDataMessage extends DownloadMessage {

    public final byte sessionId;

    public final byte blockCounter;

    public final byte wrapAroundCounter;
    /**
     * The checksum is stored as it was given and is not checked against data here.
     */
    public final byte checksum;
    public final DataTransferRequestType type;

    public final byte[] data;

    public TransferDataMessage(
            byte sessionId,
            byte blockCounter,
            byte wrapAroundCounter,
            byte checksum,
            DataTransferRequestType type,
            byte[] data
    ) {
        this.sessionId = sessionId;
        this.blockCounter = blockCounter;
        this.wrapAroundCounter = wrapAroundCounter;
        this.checksum = checksum;
        this.type = type;
        this.data = data;
    }

    public String getName() {
        return "TransferData ("
                + this.type.name()
                + ", block: 0x"
                + BaseMessage.byteToHex(this.blockCounter)
                + ", wrapAround: 0x"
                + BaseMessage.byteToHex(this.wrapAroundCounter)
                + ")";
    }
}

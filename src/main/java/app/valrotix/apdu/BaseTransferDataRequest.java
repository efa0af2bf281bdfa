/*
 * Base class of the transfer-data requests. It holds the block sequence counter, the wrap-around
 * counter and the request type. toBytes writes these as a 4-byte header, 54, block, wrap-around
 * and the type's trtp, which subclasses extend with their own payload. toHex and getName are built
 * on toBytes and the same fields. withCounters makes a copy of the same concrete subclass with new
 * counters, keeping that subclass's extra field.
 */
package app.valrotix.apdu;

import app.cardauth.BaseMessage;

import java.io.ByteArrayOutputStream;

import com.renravik.drivers.dorretro.download.model.DataTransferRequestType;

import kotlin.NoWhenBranchMatchedException;

import kotlin.collections.ArraysKt;

public abstract class BaseTransferDataRequest extends DownloadMessage implements ResponseMessage {
    public final byte blockSequenceCounter;
    public final byte wrapAroundCounter;
    public final DataTransferRequestType requestType;

    public DataTransferRequestType getRequestType() {
        return this.requestType;
    }

    public BaseTransferDataRequest(
            byte blockSequenceCounter,
            byte wrapAroundCounter,
            DataTransferRequestType requestType
    ) {
        this.blockSequenceCounter = blockSequenceCounter;
        this.wrapAroundCounter = wrapAroundCounter;
        this.requestType = requestType;
    }

    /**
     * The wrap-around counter comes first here, but the subclass constructors take the block
     * first, so the values are swapped into place. For example, withCounters(1, 5) gives block 5
     * and wrap-around 1.
     */
    public final BaseTransferDataRequest withCounters(
            byte newWrapAround,
            byte newBlock
    ) {
        Object regularTransferRequest;
        if (this instanceof ActivitiesTransferRequest) {
            ActivitiesTransferRequest activitiesTransferRequest = (ActivitiesTransferRequest) this;
            regularTransferRequest = new ActivitiesTransferRequest(
                    newBlock,
                    newWrapAround,
                    activitiesTransferRequest.timeReal
            );
        } else if (this instanceof CardTransferRequest) {
            CardTransferRequest cardTransferRequest = (CardTransferRequest) this;
            regularTransferRequest = new CardTransferRequest(
                    newBlock,
                    newWrapAround,
                    cardTransferRequest.slot
            );
        } else if (this instanceof RegularTransferRequest) {
            RegularTransferRequest currentRequest = (RegularTransferRequest) this;
            regularTransferRequest = new RegularTransferRequest(
                    newBlock,
                    newWrapAround,
                    currentRequest.type
            );
        } else {
            // Only the three known subclasses can be copied; any other subclass throws
            // NoWhenBranchMatchedException.
            throw new NoWhenBranchMatchedException();
        }
        return (BaseTransferDataRequest) regularTransferRequest;
    }

    public byte[] toBytes() {
        byte[] prefix = new byte[0];
        ByteArrayOutputStream wrapper = new ByteArrayOutputStream();
        // 54 (0x36) is the first byte of every transfer request this class builds.
        wrapper.write((byte) 54);
        wrapper.write(this.blockSequenceCounter);
        wrapper.write(this.wrapAroundCounter);
        // Calling getRequestType() instead of reading the field lets RegularTransferRequest's
        // override supply the type byte.
        wrapper.write(this.getRequestType().getTrtp());
        return ArraysKt.plus(prefix, wrapper.toByteArray());
    }

    @Override
    public String toHex() {
        // Calls this.toBytes(), so the hex includes any payload a subclass appends.
        return BaseMessage.bytesToHex(this.toBytes());
    }

    @Override
    public String getName() {
        return "TransferData (" +
                this.getRequestType().name() +
                ", block: 0x" +
                BaseMessage.byteToHex(this.blockSequenceCounter) +
                ", wrapAround: 0x" +
                BaseMessage.byteToHex(this.wrapAroundCounter) +
                ")";
    }
}

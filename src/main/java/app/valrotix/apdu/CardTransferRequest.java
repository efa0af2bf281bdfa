/*
 * Transfer-data request for CARD that appends one slot byte after the base header, making 5 bytes:
 * 54, block, wrap-around, trtp and slot. The class keeps its own copies of the counters, and
 * equals, hashCode and getName read those copies together with the slot.
 */
package app.valrotix.apdu;

import app.cardauth.BaseMessage;

import com.renravik.drivers.dorretro.download.model.CardSlot;
import com.renravik.drivers.dorretro.download.model.DataTransferRequestType;

import kotlin.collections.ArraysKt;

import java.io.ByteArrayOutputStream;

public final class CardTransferRequest extends BaseTransferDataRequest {

    public final byte blockCounter3;

    public final byte wrapAroundCounter3;

    public final CardSlot slot;

    public CardTransferRequest(
            byte blockCounter3,
            byte wrapAroundCounter3,
            CardSlot slot
    ) {
        super(
                blockCounter3,
                wrapAroundCounter3,
                DataTransferRequestType.CARD
        );
        this.blockCounter3 = blockCounter3;
        this.wrapAroundCounter3 = wrapAroundCounter3;
        this.slot = slot;
    }

    public byte[] toBytes() {
        byte[] prefix = super.toBytes();
        ByteArrayOutputStream wrapper = new ByteArrayOutputStream();
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits of the slot value.
        wrapper.write(this.slot.getValue());
        return ArraysKt.plus(prefix, wrapper.toByteArray());
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof CardTransferRequest)) {
            return false;
        }
        CardTransferRequest cardTransferRequest = (CardTransferRequest) obj;
        // The slot is compared by reference with ==.
        return this.blockCounter3 == cardTransferRequest.blockCounter3
                && this.wrapAroundCounter3 == cardTransferRequest.wrapAroundCounter3
                && this.slot == cardTransferRequest.slot;
    }

    public String getName() {
        return "TransferData ("
                + this.requestType.name()
                + ", slot: 0x"
                + BaseMessage.byteToHex(this.slot.getValue())
                + " block: 0x"
                + BaseMessage.byteToHex(this.blockCounter3)
                + ", wrapAround: 0x"
                + BaseMessage.byteToHex(this.wrapAroundCounter3)
                + ")";
    }

    public int hashCode() {
        // With block 1 and wrap-around 0 the counter part is (1 × 31 + 0) × 31 = 961, which is
        // added to the slot's hash.
        return this.slot.hashCode()
                + ((this.blockCounter3 * 31 + this.wrapAroundCounter3) * 31);
    }

    public String toString() {
        return "Card(blockSequenceCounter="
                + this.blockCounter3
                + ", wrapAroundCounter="
                + this.wrapAroundCounter3
                + ", slot="
                + this.slot
                + ")";
    }
}

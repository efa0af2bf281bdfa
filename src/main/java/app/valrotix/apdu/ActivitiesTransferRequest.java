/*
 * Transfer-data request for ACTIVITIES that appends the raw bytes of a TimeReal after the base
 * header. The class keeps its own copies of both counters next to the base fields, and equals,
 * hashCode and toString read those copies and timeReal. getName shows the date and the counters in
 * hex.
 */
package app.valrotix.apdu;

import app.cardauth.BaseMessage;

import com.renravik.drivers.dorretro.download.model.DataTransferRequestType;
import com.renravik.drivers.dorretro.download.model.TimeReal;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.ArraysKt;

import java.io.ByteArrayOutputStream;

public final class ActivitiesTransferRequest extends BaseTransferDataRequest {
    public final byte blockCounter;
    public final byte wrapAroundCounter;
    public final TimeReal timeReal;

    public ActivitiesTransferRequest(
            byte blockCounter,
            byte wrapAroundCounter,
            TimeReal timeReal
    ) {
        super(
                blockCounter,
                wrapAroundCounter,
                DataTransferRequestType.ACTIVITIES
        );
        this.timeReal = timeReal;
        this.blockCounter = blockCounter;
        this.wrapAroundCounter = wrapAroundCounter;
    }

    public byte[] toBytes() {
        byte[] prefix = super.toBytes();
        ByteArrayOutputStream wrapper = new ByteArrayOutputStream();
        // The whole TimeReal value is appended after the header, giving 54, block, wrap-around,
        // trtp and then the date bytes.
        wrapper.write(this.timeReal.getValue(), 0, this.timeReal.getValue().length);
        return ArraysKt.plus(prefix, wrapper.toByteArray());
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ActivitiesTransferRequest)) {
            return false;
        }
        ActivitiesTransferRequest activitiesTransferRequest = (ActivitiesTransferRequest) obj;
        // requestType is left out of the comparison because this class always passes ACTIVITIES to
        // the base.
        return blockCounter == activitiesTransferRequest.blockCounter
                && this.wrapAroundCounter == activitiesTransferRequest.wrapAroundCounter
                && Intrinsics.areEqual(this.timeReal, activitiesTransferRequest.timeReal);
    }

    public String getName() {
        String dateTime = this.timeReal.toDateTime().toString("dd-MM-YYYY");
        return "TransferData ("
                + this.requestType.name()
                + ", date: "
                + dateTime
                + " block: 0x"
                + BaseMessage.byteToHex(blockCounter)
                + ", wrapAround: 0x"
                + BaseMessage.byteToHex(wrapAroundCounter)
                + ")";
    }

    /**
     * With block 2 and wrap-around 1 the counter part is (2 × 31 + 1) × 31 = 1953, which is added
     * to the timeReal hash. Bytes are signed, so 0x80 counts as -128.
     */
    public int hashCode() {
        return this.timeReal.hashCode()
                + (
                (
                        blockCounter * 31
                                + this.wrapAroundCounter
                ) * 31
        );
    }

    /**
     * Prints the counters as signed decimals, unlike the hex in getName.
     */
    public String toString() {
        return "Activities(blockSequenceCounter="
                + this.blockCounter
                + ", wrapAroundCounter="
                + this.wrapAroundCounter
                + ", timeReal="
                + this.timeReal
                + ")";
    }
}

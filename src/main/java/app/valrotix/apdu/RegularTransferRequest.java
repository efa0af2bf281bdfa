/*
 * Transfer-data request whose type is given by the caller. It adds no payload, so its bytes are
 * only the 4-byte base header. It keeps its own copies of the counters and type, which
 * getRequestType, equals, hashCode and toString read.
 */
package app.valrotix.apdu;

import com.renravik.drivers.dorretro.download.model.DataTransferRequestType;

public final class RegularTransferRequest extends BaseTransferDataRequest {
    public final byte blockCounter4;
    public final byte wrapAroundCounter4;
    public final DataTransferRequestType type;

    public RegularTransferRequest(
            byte blockSequenceCounter,
            byte wrapAroundCounter,
            DataTransferRequestType type
    ) {
        super(
                blockSequenceCounter,
                wrapAroundCounter,
                type
        );
        this.blockCounter4 = blockSequenceCounter;
        this.wrapAroundCounter4 = wrapAroundCounter;
        this.type = type;
    }

    @Override
    public DataTransferRequestType getRequestType() {
        return this.type;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RegularTransferRequest)) {
            return false;
        }
        RegularTransferRequest regularTransferRequest = (RegularTransferRequest) obj;
        return this.blockCounter4 == regularTransferRequest.blockCounter4
                && this.wrapAroundCounter4 == regularTransferRequest.wrapAroundCounter4
                && this.type == regularTransferRequest.type;
    }

    public int hashCode() {
        // DataTransferRequestType is an enum, and enum hashCode is based on identity, so this
        // value can differ from one process run to the next.
        return this.type.hashCode()
                + (
                (
                        blockCounter4 * 31
                                + this.wrapAroundCounter4
                ) * 31
        );
    }

    public String toString() {
        return "Regular(blockSequenceCounter="
                + this.blockCounter4
                + ", wrapAroundCounter="
                + this.wrapAroundCounter4
                + ", type="
                + this.type
                + ")";
    }
}

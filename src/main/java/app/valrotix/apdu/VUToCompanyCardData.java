/*
 * Negative-response type that carries a byte array given at construction and reports the name
 * "VUToCompanyCardData".
 */
package app.valrotix.apdu;

public final class VUToCompanyCardData extends SubFunctionNegativeResponseBase {
    public final byte[] data;

    public VUToCompanyCardData(byte[] data) {
        this.data = data;
    }

    public String getName() {
        return "VUToCompanyCardData";
    }
}

/*
 * A sub-function negative response whose name is picked from an int code on each getName call. It
 * covers a smaller set of names than NegativeResponse, with a different numbering.
 */
package app.valrotix.apdu;

public final class SubsetNegativeResponse
        extends SubFunctionNegativeResponseBase {
    public final int code;

    public SubsetNegativeResponse(int i) {
        code = i;
    }

    @Override
    public String getName() {
        int i = code;
        if (i == 0) {
            return "BusyRepeatRequest";
        }
        if (i == 1) {
            return "GeneralReject";
        }
        if (i == 2) {
            return "IncorrectMessageLengthOrInvalidFormat";
        }
        // Codes 0 to 3 have their own names. Every other value, such as 4, -1 or 99, yields
        // "RequestSequenceError".
        return i == 3 ? "RequestOutOfRange" : "RequestSequenceError";
    }
}

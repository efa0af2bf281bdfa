/*
 * A negative response that keeps an int code and turns it into a readable name in getName. The
 * name is chosen on each call, so code is the only state. Codes 0 to 6 each map to one fixed name.
 */
package app.valrotix.apdu;

public final class NegativeResponse
        extends NegativeResponseBase {
    public final int code;

    public NegativeResponse(int i) {
        code = i;
    }

    @Override
    public String getName() {
        // Codes run from 0 to 6. Every other value, such as 7, -1 or a large number, ends at the
        // last fallback and yields "ServiceNotSupportedInActiveSession".
        int i = code;
        if (i == 0) {
            return "BusyRepeatRequest";
        }
        if (i == 1) {
            return "ConditionsNotCorrect";
        }
        if (i == 2) {
            return "GeneralReject";
        }
        if (i == 3) {
            return "IncorrectMessageLengthOrInvalidFormat";
        }
        if (i == 4) {
            return "NoResponseFromTacho";
        }
        if (i == 5) {
            return "RequestOutOfRange";
        }
        return i == 6 ? "ServiceNotSupported" : "ServiceNotSupportedInActiveSession";
    }
}

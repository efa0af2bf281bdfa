/*
 * Negative response holding an int code that getName maps to a readable name. Codes 0 to 8 each
 * have a name, and codes 9 to 14 repeat the names of 0 to 4 and 7. Any other code, including
 * negative ones and 15 and above, reads as "SubFunctionNotSupported".
 */
package app.valrotix.apdu;

public final class ErrorResponse extends DownloadResponse {

    public final int errorCode;

    public ErrorResponse(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getName() {
        // For example, codes 1 and 10 both give "ConditionsNotCorrect", while 5, 6 and 8 have no
        // second code.
        switch (this.errorCode) {
            case 0:
            case 9:
                return "BusyRepeatRequest";
            case 1:
            case 10:
                return "ConditionsNotCorrect";
            case 2:
            case 11:
                return "GeneralReject";
            case 3:
            case 12:
                return "IncorrectMessageLengthOrInvalidFormat";
            case 4:
            case 13:
                return "NoResponseFromTacho";
            case 5:
                return "RequestOutOfRange";
            case 6:
                return "RequestSequenceError";
            case 7:
            case 14:
                return "ServiceNotSupported";
            case 8:
                return "ServiceNotSupportedInActiveSession";
            default:
                return "SubFunctionNotSupported";
        }
    }

    // The second argument only selects the overload; its value is ignored.
    public ErrorResponse(int errorCode, int marker) {
        this.errorCode = errorCode;
    }

    /**
     * As with the int overload, the Object argument is neither stored nor read.
     */
    public ErrorResponse(int errorCode, Object marker) {
        this.errorCode = errorCode;
    }
}

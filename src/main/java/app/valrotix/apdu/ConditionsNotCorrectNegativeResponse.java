/*
 * A sub-function negative response that reports the name "ConditionsNotCorrect".
 */
package app.valrotix.apdu;

public final class ConditionsNotCorrectNegativeResponse
        extends SubFunctionNegativeResponseBase {
    @Override
    public String getName() {
        return "ConditionsNotCorrect";
    }
}

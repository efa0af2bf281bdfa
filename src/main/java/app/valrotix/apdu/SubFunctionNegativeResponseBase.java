/*
 * Abstract base for sub-function negative responses; it inherits the constant payload from
 * ConstantMessageBase.
 */
package app.valrotix.apdu;

public abstract class SubFunctionNegativeResponseBase
        extends ConstantMessageBase {
}

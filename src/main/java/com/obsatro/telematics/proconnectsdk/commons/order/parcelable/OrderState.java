package com.obsatro.telematics.proconnectsdk.commons.order.parcelable;

/**
 * This object is used to describe the complete state of an order.
 */
public final class OrderState {

    /**
     * The technical state of the order.
     */
    public final TechnicalOrderState technicalOrderState;

    /**
     * The functional (activity) state of the order.
     */
    public final FunctionalOrderState functionalOrderState;


    /**
     * Constructor of OrderState object
     *
     * @param technicalOrderState  The technical state of the order.
     * @param functionalOrderState The functional (activity) state of the order.
     */
    public OrderState(TechnicalOrderState technicalOrderState, FunctionalOrderState functionalOrderState) {
        this.technicalOrderState = technicalOrderState;
        this.functionalOrderState = functionalOrderState;
    }

    /**
     * Two states are equal only when both the technical and the functional state match; states are
     * compared by identity, not by equals.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        OrderState other = (OrderState) obj;
        if (functionalOrderState != other.functionalOrderState)
            return false;

        return technicalOrderState == other.technicalOrderState;
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-based hash over the same two fields that equals compares, with null
        // counting as 0.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((functionalOrderState == null) ? 0 : functionalOrderState.hashCode());
        result = prime * result + ((technicalOrderState == null) ? 0 : technicalOrderState.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "OrderState [state=" + technicalOrderState + ", activeState=" + functionalOrderState +"]";
    }
}

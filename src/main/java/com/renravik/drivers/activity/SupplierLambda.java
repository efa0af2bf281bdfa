/*
 * Supplies the owner's ViewModelStore when invoked. Both kinds return the same store, so kind has
 * no effect on the result.
 */
package com.renravik.drivers.activity;

public final class SupplierLambda extends internal.Lambda implements functions.Function0 {
    public final int kind;

    public final component.ViewModelOwner owner;

    public SupplierLambda(component.ViewModelOwner owner, int kind) {
        super(0);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 1:
                return getProvider();
            default:
                return getProvider();
        }
    }

    /**
     * Reads the store from the owner on each call instead of caching it.
     */
    public final viewmodel.ViewModelStore getProvider() {
        final int kind = this.kind;
        component.ViewModelOwner viewOwner = owner;
        switch (kind) {
            case 1:
                return viewOwner.getStore();
            default:
                return viewOwner.getStore();
        }
    }
}

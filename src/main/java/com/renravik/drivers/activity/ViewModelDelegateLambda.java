/*
 * Hands out the ViewModelProvider.Factory or the ViewModelStore of a ViewModelOwner from a
 * no-argument invoke, as a lazy supplier. The index chosen at construction selects which one: 2
 * and 4 give the factory, while 3 and every other value give the store. Each getter null-checks
 * what the owner returns, and both branches inside a getter call the same owner method, so the
 * result depends only on which getter invoke picks.
 */
package com.renravik.drivers.activity;

import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;

import app.collections.Function1Base;
import components.ViewModelOwner;
import functions.Function0;

import strings.StringUtils;

public final class ViewModelDelegateLambda extends Function1Base implements Function0 {
    public final int index;  // Indicates which ViewModel function to perform
    public final ViewModelOwner owner;  // Holds the ViewModelOwner reference

    // Constructor to initialize with a ViewModelOwner and an index.
    public ViewModelDelegateLambda(ViewModelOwner owner, int index) {
        super(0);
        this.index = index;
        this.owner = owner;
    }

    // Executes based on index and returns the corresponding ViewModel object.
    @Override
    public final Object invoke() {
        switch (this.index) {
            case 2 -> {
                return getDefaultViewModelProviderFactory();
            }
            case 3 -> {
                return getViewModelStore();
            }
            case 4 -> {
                return getDefaultViewModelProviderFactory();
            }
            default -> {
                return getViewModelStore();
            }
        }
    }

    // Returns the ViewModelProvider.Factory of the ViewModelOwner.
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        switch (this.index) {
            case 2 -> {
                ViewModelProvider.Factory defaultViewModelProviderFactory = this.owner.getDefaultViewModelProviderFactory();
                // A null from the owner fails here, labelled defaultViewModelProviderFactory,
                // instead of later at the caller.
                StringUtils.checkNotNullExpressionValue(defaultViewModelProviderFactory, "defaultViewModelProviderFactory");
                return defaultViewModelProviderFactory;
            }
            default -> {
                ViewModelProvider.Factory factory = this.owner.getDefaultViewModelProviderFactory();
                StringUtils.checkNotNullExpressionValue(factory, "defaultViewModelProviderFactory");
                return factory;
            }
        }
    }

    // Returns the ViewModelStore of the ViewModelOwner.
    public final ViewModelStore getViewModelStore() {
        switch (this.index) {
            case 3 -> {
                ViewModelStore viewModelStore = this.owner.getViewModelStore();
                // A null store from the owner fails here, labelled viewModelStore, before it
                // reaches whoever invoked this lambda.
                StringUtils.checkNotNullExpressionValue(viewModelStore, "viewModelStore");
                return viewModelStore;
            }
            default -> {
                ViewModelStore store = this.owner.getViewModelStore();
                StringUtils.checkNotNullExpressionValue(store, "viewModelStore");
                return store;
            }
        }
    }
}

/*
 * Filters dashboard buttons as a Predicate. Mode 0 accepts every button, and any other mode
 * rejects buttons that report isSidebarOnly. and, negate and or just use the interface defaults.
 */
package com.renravik.drivers.activity;

import com.renravik.drivers.model.DashboardButton;

import ui.UiConstants;

import j$.util.function.Predicate;

public final class DashboardFilter implements Predicate {

    public final int mode;
    public final DashboardHost host;

    public DashboardFilter(DashboardHost host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final Predicate and(Predicate other) {
        return Predicate.super.and(other);
    }

    @Override
    public final Predicate negate() {
        return Predicate.super.negate();
    }

    @Override
    public final Predicate or(Predicate other) {
        return Predicate.super.or(other);
    }

    /**
     * The argument is cast to DashboardButton in both modes, so any other type throws
     * ClassCastException.
     */
    @Override
    public final boolean test(Object param) {
        int mode = this.mode;
        DashboardHost activity = this.host;

        switch (mode) {

            case 0: {
                DashboardButton button = (DashboardButton) param;
                activity.getClass();
                return true;
            }

            default: {
                DashboardButton button = (DashboardButton) param;
                int sidebarMode = UiConstants.SIDEBAR_MODE;
                activity.getClass();
                // Example: a button whose isSidebarOnly is true gives false and is filtered out;
                // all others pass.
                return !button.isSidebarOnly();
            }
        }
    }
}

/*
 * Defers a fragment switch: run calls showFragment on the dashboard host with the fragment given
 * at construction, so the switch can be posted and performed later. Every mode value takes the
 * same path.
 */
package com.renravik.drivers.activity;

import fragments.BaseFragment;

public final class DashboardRunnable implements Runnable {

    public final int mode;
    public final DashboardHost host;

    public final BaseFragment fragment;

    public DashboardRunnable(DashboardHost activity, BaseFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.host = activity;
    }

    @Override
    public final void run() {
        // mode does not change the result; both branches show the same fragment.
        int param = mode;
        BaseFragment toFragment = fragment;
        DashboardHost activity = host;

        switch (param) {

            case 0:
                activity.showFragment(toFragment);
                break;

            default:
                activity.showFragment(toFragment);
                break;
        }
    }
}

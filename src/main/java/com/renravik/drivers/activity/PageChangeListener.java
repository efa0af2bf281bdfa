/*
 * Forwards page selection from c to the owner activity, first marking the page selected and then
 * showing it; b and d do nothing with scroll state or offsets.
 */
package com.renravik.drivers.activity;

public final class PageChangeListener implements u3.h_2 {
    public final BaseDetailActivity owner;

    public PageChangeListener(BaseDetailActivity owner) {
        this.owner = owner;
    }

    @Override
    public final void b(int state) {
    }

    @Override
    public final void c(int pos) {
        BaseDetailActivity.markPageSelected(this.owner, pos);
        this.owner.showPage(pos);
    }

    @Override
    public final void d(int position, float positionOffset) {
    }
}

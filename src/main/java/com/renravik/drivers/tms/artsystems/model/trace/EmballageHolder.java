/*
 * Puts one packaging line under an "item" key, so a list of holders serialises as a list of
 * objects that each have one item.
 */
package com.renravik.drivers.tms.artsystems.model.trace;

/* "Wrapper" for Packaging */
@Deprecated
public class EmballageHolder {
    private EmballageLine item;

    public EmballageHolder(EmballageLine emballageLine) {
        this.setItem(emballageLine);
    }

    public EmballageLine getItem() {
        return item;
    }

    public void setItem(EmballageLine item) {
        this.item = item;
    }
}

/*
 * Pairs an object uid with a data string, with no getters to read them back.
 */
package com.renravik.drivers.net.model;

public class SetExternalObjectDataBody {

    private String data;
    private String objectUid;

    /**
     * Takes objectUid first, the reverse of the field order.
     */
    public SetExternalObjectDataBody(String objectUid, String data) {
        this.data = data;
        this.objectUid = objectUid;
    }
}

/*
 * Binder holding the AgrService instance so a bound client can call it directly.
 */
package com.renravik.drivers.agr.service;

import android.os.Binder;

public final class AgrBinder extends Binder {

    public final AgrService service;

    public AgrBinder(AgrService service) {
        this.service = service;
    }
}

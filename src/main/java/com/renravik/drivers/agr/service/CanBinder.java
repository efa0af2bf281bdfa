/*
 * Binder holding the CanService instance so a bound client can call it directly.
 */
package com.renravik.drivers.agr.service;

import android.os.Binder;

public final class CanBinder extends Binder {

    public final CanService service;

    public CanBinder(CanService service) {
        this.service = service;
    }
}

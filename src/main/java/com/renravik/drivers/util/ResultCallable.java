/*
 * Callable that also requires subclasses to implement an onResult hook taking one object.
 */
package com.renravik.drivers.util;

import java.util.concurrent.Callable;

public abstract class ResultCallable implements Callable {
    public abstract void onResult(Object obj);
}

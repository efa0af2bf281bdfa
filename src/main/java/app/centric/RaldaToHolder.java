package app.centric;

import app.bootstrap.AppComponents;

import raldato.TmsApiService;

public final class RaldaToHolder {

    /**
     * Volatile so a value assigned on one thread is seen by all threads.
     */
    public static volatile RaldaToHolder instance;

    public final TmsApiService api;

    public static final Object converter = new Object();

    public RaldaToHolder(TmsApiService api) {
        this.api = api;
    }
}

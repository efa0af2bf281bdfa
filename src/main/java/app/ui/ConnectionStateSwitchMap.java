/*
 * Maps ConnectionState ordinals to dense case numbers 1 to 3 for use in switch statements.
 * Ordinals that are not listed stay 0.
 */
package app.ui;

import com.renravik.drivers.server.model.ConnectionState;

public abstract class ConnectionStateSwitchMap {
    public static final int[] $SwitchMap$com$data2track$drivers$server$model$ConnectionState = new int[ConnectionState.values().length];

    static {
        // Each assignment catches NoSuchFieldError on its own. If a constant is absent at run
        // time, its slot stays 0 and the rest are still filled.
        try {
            $SwitchMap$com$data2track$drivers$server$model$ConnectionState[ConnectionState.CONNECTED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$data2track$drivers$server$model$ConnectionState[ConnectionState.TRYING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$data2track$drivers$server$model$ConnectionState[ConnectionState.NOT_CONNECTED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
    }
}

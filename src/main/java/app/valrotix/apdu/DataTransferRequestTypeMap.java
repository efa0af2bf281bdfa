/*
 * CARD maps to case 1 and ACTIVITIES to case 2, and every other constant stays 0. The table is
 * sized by values(), so every ordinal fits. The catches let the table be built even when one of
 * the constants is missing at run time.
 */
package app.valrotix.apdu;

import com.renravik.drivers.dorretro.download.model.DataTransferRequestType;

// Ordinal lookup table for switches over DataTransferRequestType.
public abstract class DataTransferRequestTypeMap {
    public static final int[] $SwitchMap$com$data2track$drivers$dorretro$download$model$DataTransferRequestType;

    static {
        int[] mapping = new int[DataTransferRequestType.values().length];
        try {
            mapping[DataTransferRequestType.CARD.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[DataTransferRequestType.ACTIVITIES.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$data2track$drivers$dorretro$download$model$DataTransferRequestType = mapping;
    }
}

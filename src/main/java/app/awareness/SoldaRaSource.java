package app.awareness;

import com.renravik.drivers.soldara.model.SoldaRaDataItem;

/**
 * Supplies the current driver awareness item on request.
 */
public interface SoldaRaSource {

    /**
     * Returns the latest awareness data item.
     */
    SoldaRaDataItem getAwarenessItem();
}

/*
 * Feeds server messages straight to MessageProcessService.process and reads back what it stored:
 * the trip and its stop in the entity store, and the reply in the outgoing queue. Each message is
 * a command prefix followed by JSON. The second test sends a delete command in the same form.
 */
package com.renravik.drivers.otm.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.renravik.drivers.dao.QueueDao;
import com.renravik.drivers.model.Config;
import com.renravik.drivers.model.Entity;
import com.renravik.drivers.service.MessageProcessService;
import com.renravik.drivers.util.AppPreferences;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.PreferencesUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** For OTM (TalbeRia): a trip the server sends over the socket is stored as trip and stops. */
@RunWith(RobolectricTestRunner.class)
public class OtmProcessTripTest {

    /**
     * One trip with one stop. The stop's address has only a name and a city, and the printed
     * address joins these two with CRLF.
     */
    private static final String TRIP = "#DO MSG=%RIT%{\"id\":\"T7\",\"name\":\"Rit 7\",\"creationDate\":\"2026-12-14T08:00:00Z\",\"actions\":["
            + "{\"entity\":{\"id\":\"S7\",\"name\":\"Depot\",\"sequenceNr\":1,\"actions\":[],"
            + "\"location\":{\"entity\":{\"administrativeReference\":{\"name\":\"Depot\",\"city\":\"Utrecht\"}}}}}]}";

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void talbeRiaApp() {
        // Both tests run with this config flag set, and the driver number set here is the one the
        // stop lookup filters by.
        AppSettings.setConfig(AppSettings.gson.fromJson("{\"fiLogicTalbeRia\":true}", Config.class));
        PreferencesUtil.putString(context, "PREF_DRIVER_NR", "1001");
    }

    @Test
    public void tripFromTheServerIsStoredWithItsStopsAndAcknowledged() {
        MessageProcessService.process(context, TRIP);

        Entity trip = AppSettings.entityDao.findByForeignIdAndFlag("T7", "Trip");
        List<Entity> stops = AppSettings.entityDao.getChildrenOfEntity(AppPreferences.getClientId(context), trip, "Stop", "1001");
        assertEquals("Rit 7", trip.getTitle());
        assertEquals("Depot\r\nUtrecht", stops.get(0).meta("_printed_address"));
        // The first queued message is the reply to the trip, and the test checks only that it
        // contains JRL.
        String reply = QueueDao.getInstance(context).getFirstMessage().getMessage();
        assertTrue(reply, reply.contains("JRL"));
    }

    @Test
    public void deleteTripCommandRemovesTheStoredTrip() {
        MessageProcessService.process(context, TRIP);
        MessageProcessService.process(context, "#DO MSG=%RIT%{\"otmCommand\":{\"type\":\"deleteTrip\",\"id\":\"T7\"}}");

        assertNull(AppSettings.entityDao.findByForeignIdAndFlag("T7", "Trip"));
    }
}

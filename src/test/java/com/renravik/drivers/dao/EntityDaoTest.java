/*
 * Tests the entity DAO, which stores a trip and its stops as one tree. Each row has a foreign id,
 * a flag, a parent row id and a rank, and extra key–value meta is kept in the entity_meta table.
 * The entity helper builds rows with a fixed modified time, so only id, flag, parent and rank
 * differ between them. insert returns the new row id, which the stops take as their parent. Reads
 * go by foreign id, flag and the "device" string, and deleteBranch removes a trip together with
 * what hangs under it.
 */
package com.renravik.drivers.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Context;
import android.database.Cursor;

import androidx.collection.ArrayMap;

import com.renravik.drivers.model.Entity;

import java.util.List;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The trip store: a trip and its stops are saved with their meta and read back by the stop screens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EntityDaoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void close() {
        TmsDatabaseHelper.baseDatabase = null;
        EntityDao.instance = null;
    }

    private static Entity entity(String foreignId, String flag, long parentId, long rank) {
        Entity entity = new Entity(foreignId, flag, "title " + foreignId);
        entity.setParentId(parentId);
        entity.setRank(rank);
        entity.setModifiedAt(new DateTime(2026, 12, 14, 8, 0));
        return entity;
    }

    @Test
    public void aTripsStopsAreReadBackInOrderWithTheirMeta() {
        EntityDao dao = EntityDao.getInstance(context);
        // The row id returned for the trip becomes the parent id of both stops.
        long trip = dao.insert(entity("T1", "ritlijst", 0, 0), "device", 0);
        Entity second = entity("S2", "stop", trip, 2);
        ArrayMap<String, String> meta = new ArrayMap<>();
        meta.put("address", "Dorpstraat 1");
        second.setMeta(meta);
        dao.insert(second, "device", 0);
        // S1 is inserted after S2 but has the lower rank, so ordering by rank, not by insert
        // order, puts it first.
        dao.insert(entity("S1", "stop", trip, 1), "device", 0);

        List<Entity> stops = dao.getChildEntities("T1", "ritlijst", "device", "rank", 0);
        assertEquals(2, stops.size());
        assertEquals("S1", stops.get(0).getForeignId());
        // The meta map saved with S2 is read back on the entity through meta().
        assertEquals("Dorpstraat 1", stops.get(1).meta("address"));
        // findParentOf follows the stop's parent id back to the trip row.
        assertEquals("T1", dao.findParentOf(stops.get(0)).getForeignId());
    }

    @Test
    public void deletingATripRemovesItsStopsAndTheirMeta() {
        EntityDao dao = EntityDao.getInstance(context);
        long trip = dao.insert(entity("T1", "ritlijst", 0, 0), "device", 0);
        Entity stop = entity("S1", "stop", trip, 1);
        ArrayMap<String, String> meta = new ArrayMap<>();
        meta.put("address", "Dorpstraat 1");
        stop.setMeta(meta);
        dao.insert(stop, "device", 0);

        // Only the trip is named; its stop and that stop's meta go with it.
        dao.deleteBranch(0, "T1", "ritlijst", "device");
        assertNull(dao.findByKeys(0, "S1", "stop", "device"));
        // A raw count catches meta rows that no entity read would return any more.
        try (Cursor cursor = dao.getDatabase().rawQuery("SELECT COUNT(*) FROM entity_meta", null)) {
            cursor.moveToFirst();
            assertEquals(0, cursor.getInt(0));
        }
    }
}

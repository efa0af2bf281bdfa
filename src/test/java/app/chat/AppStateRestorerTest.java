/*
 * Unit checks on AppStateRestorer's two static conversions of snapshot entities, both fed JSON
 * parsed by Gson. buildTree nests entities by parent_id and returns the roots in input order.
 * toContentValues flattens one entity into a database row.
 */
package app.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app state snapshot's entities come back as a tree (children under the entity their
 * parent_id names) and as table rows (primitives kept, nested objects left out).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStateRestorerTest {

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    public void entitiesBecomeATreeByParentId() {
        JsonObject trip = json("{\"id\": 1, \"parent_id\": 0, \"flag\": \"trip\"}");
        JsonObject stop = json("{\"id\": 2, \"parent_id\": 1, \"flag\": \"stop\"}");
        // Trip 1 is a root with parent_id 0, stop 2 hangs under it, and entity 3 names parent 99,
        // which is not in the list.
        JsonObject orphan = json("{\"id\": 3, \"parent_id\": 99, \"flag\": \"stop\"}");

        List<AppStateRestorer.EntityNode> roots = AppStateRestorer.buildTree(Arrays.asList(trip, stop, orphan));

        // Two roots: the trip, and the orphan, which becomes a root of its own instead of being
        // dropped.
        assertEquals(2, roots.size());
        assertEquals(trip, roots.get(0).item);
        assertEquals(1, roots.get(0).children.size());
        assertEquals(stop, roots.get(0).children.get(0).item);
        assertTrue(roots.get(1).children.isEmpty());
    }

    @Test
    public void rowsKeepPrimitivesAndDropObjects() {
        // One field of each JSON kind: integer, string, boolean, decimal, null and object.
        ContentValues values = AppStateRestorer.toContentValues(json(
                "{\"id\": 7, \"flag\": \"stop\", \"done\": true, \"weight\": 1.5, \"note\": null, \"_meta\": {\"a\": \"b\"}}"));

        // The integer 7 comes back as a Long.
        assertEquals(Long.valueOf(7L), values.getAsLong("id"));
        assertEquals("stop", values.getAsString("flag"));
        assertEquals(Boolean.TRUE, values.getAsBoolean("done"));
        assertEquals(1.5, values.getAsDouble("weight"), 0.0);
        // A JSON null keeps its key with a null value, while the object under _meta is left out
        // entirely.
        assertTrue(values.containsKey("note"));
        assertNull(values.get("note"));
        assertTrue(!values.containsKey("_meta"));
    }
}

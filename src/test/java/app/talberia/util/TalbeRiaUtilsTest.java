/*
 * Parses inline JSON through the json helper and feeds it to TalbeRiaUtils and ManifestState.
 * toMetaMap flattens nested objects into keys joined with dots, leaving out the members named in
 * its exclusion list and those whose value is JSON null. collectEntities walks a trip and the
 * entity of each action depth first, so the trip comes before its stops and each stop before its
 * actions. ManifestState.from maps the manifest text to a state, and null gives NEW.
 */
package app.talberia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.collection.ArrayMap;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The trip JSON of the TalbeRia back end as OtmTripParser and the trip sync read it. */
@RunWith(RobolectricTestRunner.class)
public class TalbeRiaUtilsTest {

    private static JsonObject json(String text) {
        return JsonParser.parseString(text).getAsJsonObject();
    }

    @Test
    public void stopBecomesDottedMetaWithoutExcludedMembersOrNulls() {
        JsonObject stop = json("{\"id\":\"s1\",\"name\":\"Depot\",\"remark\":null,"
                + "\"location\":{\"entity\":{\"administrativeReference\":{\"city\":\"Utrecht\"}}},"
                + "\"actions\":[{\"entity\":{\"id\":\"a1\"}}]}");

        ArrayMap<String, String> meta = TalbeRiaUtils.toMetaMap(stop, Collections.singletonList("actions"), 10);

        assertEquals("Utrecht", meta.get("location.entity.administrativeReference.city"));
        assertEquals("Depot", meta.get("name"));
        // "actions" is left out because it is excluded, and "remark" because its value is null, so
        // neither leaves a key behind.
        assertFalse(meta.containsKey("actions"));
        assertFalse(meta.containsKey("remark"));
    }

    @Test
    public void collectEntitiesWalksTripStopsAndActions() {
        JsonObject trip = json("{\"id\":\"t1\",\"actions\":[{\"entity\":{\"id\":\"s1\","
                + "\"actions\":[{\"entity\":{\"id\":\"a1\"}}]}}]}");

        List<String> ids = new ArrayList<>();
        for (JsonElement entity : TalbeRiaUtils.collectEntities(trip)) {
            ids.add(entity.getAsJsonObject().get("id").getAsString());
        }

        assertEquals(List.of("t1", "s1", "a1"), ids);
    }

    @Test
    public void unknownManifestValueIsANewTrip() {
        assertEquals(ManifestState.ENDED, ManifestState.from("ended"));
        assertEquals(ManifestState.NEW, ManifestState.from(null));
    }
}

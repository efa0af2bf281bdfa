package com.renravik.drivers.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renravik.drivers.enums.DiffType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings' option groups: a missing group, key or JSON null gives the fallback. */
@RunWith(RobolectricTestRunner.class)
public class OptionsReaderTest {

    @Test
    public void missingGroupKeyOrNullGiveTheFallback() {
        JsonObject login = JsonParser.parseString("{\"vehicleList\":true,\"driverNumberInput\":{\"length\":6},\"boundToVehicle\":null}").getAsJsonObject();
        assertEquals(true, OptionsReader.isFlagSet(login));
        assertEquals(false, OptionsReader.isFlagSet(null));
        assertNull(OptionsReader.getBooleanOrNull("boundToVehicle", login));
        assertEquals(6, OptionsReader.getInt(OptionsReader.getOptions(login, "driverNumberInput"), "length", 0));
        assertEquals(300, OptionsReader.getInt(OptionsReader.getOptions(login, "soldaRaDataConfig"), "secondsBeforeCountedAsStop", 300));
    }

    @Test
    public void diffTypeReadsNumberOrNameAndFallsBackToJsonInTable() {
        assertEquals(DiffType.BLOB_AND_QUEUE_TRIGGER, DiffType.fromValue("4"));
        assertEquals(DiffType.BLOB_AND_TABLE_TRIGGER, DiffType.parse("blob_and_table_trigger"));
        assertEquals(DiffType.JSON_IN_TABLE, DiffType.parse("9"));
    }
}

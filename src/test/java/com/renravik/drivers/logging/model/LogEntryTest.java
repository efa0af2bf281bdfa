/*
 * Builds log entries through the constructor and checks how it normalises the data text and fills
 * in the time, severity and action.
 */
package com.renravik.drivers.logging.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.log.LogLevel;
import app.log.MessageCategory;

import org.joda.time.DateTimeZone;
import org.junit.Test;

/** The rules a log entry keeps for its data and time. */
public class LogEntryTest {

    @Test
    public void jsonDataIsKeptAndOtherTextIsWrappedAsData() {
        // The data is parsed and written back compact, so the spaces around the colon disappear.
        // Text that does not parse becomes the string value of a data key, and blank text gives no
        // data at all.
        assertEquals("{\"a\":1}", new LogEntry("T", "m", "{ \"a\" : 1 }", LogLevel.INFO, MessageCategory.LOG).getData());
        assertEquals("{\"data\":\"not {json\"}", new LogEntry("T", "m", "not {json", LogLevel.INFO, MessageCategory.LOG).getData());
        assertNull(new LogEntry("T", "m", "  ", LogLevel.INFO, MessageCategory.LOG).getData());
    }

    @Test
    public void aNewEntryIsStampedInUtcWithItsLevelAndCategoryValues() {
        LogEntry entry = new LogEntry("T", "m", null, LogLevel.ERROR, MessageCategory.LOG);
        assertEquals(DateTimeZone.UTC, entry.getDateTime().getZone());
        assertEquals(LogLevel.ERROR.value, entry.getSeverity());
        assertEquals(MessageCategory.LOG.value, entry.getAction());
    }
}

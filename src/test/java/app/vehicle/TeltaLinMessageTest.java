/*
 * Builds a content message's bytes by hand and parses them with the generated parser. An event
 * description and a validation error are nested, each length taken from its array. The test checks
 * the parsed event part and that re-encoding gives the same bytes.
 */
package app.vehicle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

/** The TeltaLin back end's content message: its event part and its validation error survive a parse. */
public class TeltaLinMessageTest {

    @Test
    public void eventAndValidationErrorOfAContentMessageParse() throws Exception {
        byte[] description = {0x0A, 4, 'S', 't', 'a', 'u'};                       // eventText "Stau"
        // Each length prefix is a single byte cast from the array's length, so every part must
        // stay below 128 bytes to be a one-byte length.
        byte[] event = concat(new byte[]{0x08, 5, 0x12, (byte) description.length}, description); // itsEventCode 5
        byte[] error = {0x08, 1, 0x12, 3, 'b', 'a', 'd'};                           // errorType 1, "bad"
        byte[] content = concat(concat(new byte[]{0x1A, (byte) event.length}, event),
                concat(new byte[]{0x2A, (byte) error.length}, error));

        ContentMessage message = (ContentMessage) ContentMessage.getDefaultInstance().getParserForType().parseFrom(content);

        EventDescription parsed = message.getContentContainer().getEventInfo();
        assertEquals(EventDescription.getDefaultInstance().getParserForType().parseFrom(description), parsed);
        assertNotEquals(EventDescription.getDefaultInstance(), parsed);
        // Re-encoding must give the same bytes, so the parse dropped no field and changed no
        // order.
        assertArrayEquals(content, message.toByteArray());
    }

    private static byte[] concat(byte[] a, byte[] b) {
        byte[] out = new byte[a.length + b.length];
        System.arraycopy(a, 0, out, 0, a.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}

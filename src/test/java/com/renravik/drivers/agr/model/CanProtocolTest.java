/*
 * Pins the CAN protocol mapping and the protobuf-lite messages that other code relies on.
 * CanOpcode.fromValue resolves both message opcodes and parameter indexes, returning the enum
 * constant or null. The asserted ordinals fix the enum's order, because code elsewhere branches on
 * them. The last test writes a measurement to bytes and parses it back.
 */
package com.renravik.drivers.agr.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.vehicle.AxleWeight;
import app.vehicle.Measurement;
import app.vehicle.Unit;

@RunWith(RobolectricTestRunner.class)
public class CanProtocolTest {

    /** A parameter write queued as the device detail screen does is looked up as a serial set. */
    @Test
    public void serialWriteDecodesToOpcodeAndParameter() {
        // Opcode 21 with parameter 172 and value 150 for device 0x1234; only the opcode and the
        // parameter are checked.
        CanMessage msg = new CanMessage(21, 0x1234, 1, 172, 150L);
        assertSame(CanOpcode.CMD_SET_PARAM_SERIAL, CanOpcode.fromValue(msg.getOpcode()));
        assertSame(CanOpcode.PARAM_LOW_PRESSURE_LIMIT, CanOpcode.fromValue(msg.getVarIndex()));
        // ActionReceiver and CanReceiveCallback branch on these ordinals
        assertEquals(9, CanOpcode.CMD_RSP_PARAM_SERIAL.ordinal());
        assertEquals(12, CanOpcode.fromValue(35).ordinal());
        // Inserting or reordering constants shifts these ordinals and breaks the branches that
        // rely on them.
        assertEquals(16, CanOpcode.fromValue(175).ordinal());
    }

    @Test
    public void unknownOpcodeGivesNull() {
        // Callers of fromValue must handle null for a value that has no constant.
        assertNull(CanOpcode.fromValue(0xFF));
    }

    /** The driving-assistant messages are joined to the real protobuf-lite runtime. */
    @Test
    public void measurementRoundTripsThroughProtobuf() throws Exception {
        Measurement m = (Measurement) Measurement.newBuilder().build();
        Measurement.setValue(m, 1250);
        Measurement.setUnit(m, Unit.KILOGRAM);
        Measurement back = (Measurement) m.getParserForType().parseFrom(m.toByteArray());
        assertEquals(1250, back.getValue());
        // An empty byte array parses to the default instance, so a message with no fields set
        // round-trips as well.
        assertEquals(AxleWeight.getDefaultInstance(), AxleWeight.getDefaultInstance().getParserForType().parseFrom(new byte[0]));
    }
}

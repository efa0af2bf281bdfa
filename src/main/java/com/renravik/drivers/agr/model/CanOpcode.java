/*
 * Maps raw numbers from CAN messages to named constants by searching in declaration order, so one
 * table serves opcodes, variable ids and parameter indexes alike. The values 0x0C to 0x16, 0x40,
 * 0x41, 35 and 172 to 175 never overlap, so any number matches at most one constant.
 */
package com.renravik.drivers.agr.model;

/**
 * Opcodes, variable ids and variable indexes of the AGR sensor devices' CAN protocol, in one table:
 * the app looks up the opcode, the var id and the var index of a message through {@link #fromValue}
 * and branches on the ordinal. The ordinals the callers use: 1 the status reply to a status request
 * (opcode 12), 3 a pressure report, 9 the reply to a serial parameter read (20) or write (21);
 * 10 and 11 the pressure state and value variables; 12 to 16 the parameter indexes 35 (vehicle
 * type), 172 (low limit), 173 (high limit), 174 and 175 (configuration).
 */
public enum CanOpcode {
    CMD_REQ_STATUS(0x0C),
    CMD_RSP_STATUS(0x0D),
    CMD_REQ_PRESSURE(0x0E),
    CMD_RSP_PRESSURE(0x0F),
    CMD_REQ_PARAM(0x10),
    CMD_SET_PARAM(0x11),
    CMD_RSP_PARAM(0x12),
    CMD_REQ_PARAM_SERIAL(0x14),
    CMD_SET_PARAM_SERIAL(0x15),
    CMD_RSP_PARAM_SERIAL(0x16),
    VAR_PRESSURE_STATE(0x40),
    VAR_PRESSURE_VALUE(0x41),
    PARAM_VEHICLE_TYPE(35),
    PARAM_LOW_PRESSURE_LIMIT(172),
    PARAM_HIGH_PRESSURE_LIMIT(173),
    PARAM_CONFIG_MODE(174),
    PARAM_CONFIG_VERSION(175);

    public final int value;

    CanOpcode(int value) {
        this.value = value;
    }

    /** The constant with this value, or null when none has it. */
    public static CanOpcode fromValue(int value) {
        // Scans all 17 constants in order. For example, 0x16 stops at CMD_RSP_PARAM_SERIAL, whose
        // ordinal is 9, while 0x13 matches nothing and gives null.
        for (CanOpcode opcode : values()) {
            if (opcode.value == value) {
                return opcode;
            }
        }
        return null;
    }
}

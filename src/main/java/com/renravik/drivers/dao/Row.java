/*
 * Holds one column definition for a CREATE TABLE statement: its name, its SQL type text and a
 * growable list of constraints that toString writes after the type. The int constructor maps a
 * type code through typeName, while the String constructor produces a VARCHAR of the given length.
 * TableDef creates rows and appends constraints to the most recent one.
 */
package com.renravik.drivers.dao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One column of a {@link TableDef}: its name, its SQLite type and its constraints. toString gives
 * the column's part of the CREATE TABLE statement, e.g. "record_id INTEGER PRIMARY KEY AUTOINCREMENT".
 */
public class Row {

    /** Type codes: 1 text (VARCHAR), 2 INTEGER, 3 REAL, 4 DATETIME (text "yyyy-MM-dd HH:mm:ss"). */
    public static final int TEXT = 1;
    public static final int INTEGER = 2;
    public static final int REAL = 3;
    public static final int DATETIME = 4;

    public final String name;
    public final String type;
    public final List<ColumnValue> columns;

    public Row(String name, int typeCode, ColumnValue... columnValues) {
        // The varargs are copied into an ArrayList because the list from Arrays.asList has a fixed
        // size, and TableDef.addEntry appends to columns later.
        this(name, typeName(typeCode), new ArrayList<>(Arrays.asList(columnValues)));
    }

    /** A text column of the given maximum length, e.g. size "64" gives VARCHAR(64). */
    public Row(String name, String size, ColumnValue... columnValues) {
        this(name, "VARCHAR(" + size + ")", new ArrayList<>(Arrays.asList(columnValues)));
    }

    private Row(String name, String type, List<ColumnValue> columns) {
        this.name = name;
        this.type = type;
        this.columns = columns;
    }

    private static String typeName(int typeCode) {
        switch (typeCode) {
            case TEXT:
                return "VARCHAR";
            case INTEGER:
                return "INTEGER";
            case REAL:
                return "REAL";
            case DATETIME:
                return "DATETIME";
            default:
                // An unknown code fails when the row is constructed (5, for example, throws
                // IllegalArgumentException), so no statement is built with a bad type.
                throw new IllegalArgumentException("unknown column type " + typeCode);
        }
    }

    @Override
    public String toString() {
        // Example: name "id", type INTEGER and one constraint whose toSql gives "PRIMARY KEY"
        // produce "id INTEGER PRIMARY KEY"; with no constraints the result is just "id INTEGER".
        StringBuilder sql = new StringBuilder(name).append(' ').append(type);
        for (ColumnValue value : columns) {
            sql.append(' ').append(value.toSql());
        }
        return sql.toString();
    }
}

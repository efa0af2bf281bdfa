/*
 * A column definition whose constructor passes the name, type code and any number of flags
 * straight to Row.
 */
package com.renravik.drivers.dao;

/**
 * A {@link Row} given with its type code and flags at once, as the DAOs add their date and number
 * columns to a {@link TableDef}.
 */
public class ColumnDef extends Row {

    public ColumnDef(String name, int typeCode, ColumnFlag... flags) {
        super(name, typeCode, flags);
    }
}

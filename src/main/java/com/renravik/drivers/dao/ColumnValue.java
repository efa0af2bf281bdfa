package com.renravik.drivers.dao;

/**
 * One constraint of a column in a {@link TableDef}, written after the column's name and type.
 */
public interface ColumnValue {

    /** The SQL words of the constraint, e.g. "PRIMARY KEY". */
    String toSql();
}

/*
 * The column constraints, each holding the fixed SQL text that toSql returns so it can be written
 * after a column's name and type.
 */
package com.renravik.drivers.dao;

/**
 * The column constraints a {@link TableDef} knows.
 */
public enum ColumnFlag implements ColumnValue {
    /**
     * The constants keep the order PRIMARY_KEY, AUTO_INCREMENT, which matches the order SQLite
     * expects when both are written.
     */
    PRIMARY_KEY("PRIMARY KEY"),
    AUTO_INCREMENT("AUTOINCREMENT");

    private final String sql;

    ColumnFlag(String sql) {
        this.sql = sql;
    }

    @Override
    public String toSql() {
        return sql;
    }
}

/*
 * Collects column definitions in order, plus an optional composite primary key, and writes them
 * out as one CREATE TABLE statement. Callers add columns with the add methods and attach more
 * constraints to the newest column with addEntry. Key column names go straight into holder before
 * buildCreateTableSql is called.
 */
package com.renravik.drivers.dao;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the CREATE TABLE statement of a SQLite table column by column (the table-builder role of
 * the merged app.db.sessions.RalbeVanHolder). source is the table name, sink the columns
 * ({@link Row}s) in order, holder the names of a composite primary key, which callers fill directly.
 */
public final class TableDef {

    /**
     * Typed as Object but only ever set from the String constructor argument, which is why
     * buildCreateTableSql can cast it.
     */
    public final Object source;
    public final List<Row> sink = new ArrayList<>();
    public final List<String> holder = new ArrayList<>();

    public TableDef(String tableName) {
        this.source = tableName;
    }

    /** Adds a constraint to the last column added; with no column yet it is dropped. */
    public final void addEntry(ColumnValue columnValue) {
        if (!sink.isEmpty()) {
            // Constraints attach to the newest column, so addEntry must follow the add call of the
            // column it belongs to.
            sink.get(sink.size() - 1).columns.add(columnValue);
        }
    }

    /** An INTEGER column. */
    public final void addRowWithColumns(String name, ColumnValue... columnValues) {
        sink.add(new Row(name, Row.INTEGER, columnValues));
    }

    /** A VARCHAR(size) column. */
    public final void addRowWithIntTag(String name, int size, ColumnValue... columnValues) {
        sink.add(new Row(name, String.valueOf(size), columnValues));
    }

    /** A VARCHAR column without a length. */
    public final void addRowWithTag(String name, ColumnValue... columnValues) {
        sink.add(new Row(name, Row.TEXT, columnValues));
    }

    /** "CREATE TABLE name(col, col, ...[, PRIMARY KEY(a,b)])". */
    public final String buildCreateTableSql() {
        StringBuilder builder = new StringBuilder("CREATE TABLE ");
        builder.append((String) source);
        builder.append("(");
        // TextUtils.join uses each Row's toString, which gives the column's name, type and
        // constraints.
        builder.append(TextUtils.join(", ", sink));
        // Example: table "trips" with columns a INTEGER and b VARCHAR(64) and holder [a, b] gives
        // "CREATE TABLE trips(a INTEGER, b VARCHAR(64), PRIMARY KEY(a,b))".
        if (!holder.isEmpty()) {
            builder.append(", PRIMARY KEY(");
            builder.append(TextUtils.join(",", holder));
            builder.append(")");
        }
        return builder.append(")").toString();
    }
}

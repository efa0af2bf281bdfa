/*
 * Deletes an entity's entity_meta rows when notifyDeleted is called with the entity's id, using
 * the database that the EntityDao given at construction supplies.
 */
package com.renravik.drivers.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * Told by the entity DAO about every entity it deletes; through its reference to the DAO it
 * removes the entity's rows from the entity_meta table, so no meta row outlives its entity.
 */
public final class ChangeTracker {
    /**
     * Typed as Object, so notifyDeleted casts it back to EntityDao; the constructor only ever
     * stores an EntityDao here.
     */
    public final Object dao;

    public ChangeTracker(EntityDao dao) {
        this.dao = dao;
    }

    public void notifyDeleted(long entityId) {
        SQLiteDatabase database = ((EntityDao) dao).getDatabase();
        // Removes every row whose entity_id equals the id. When no row matches, zero rows are
        // deleted and nothing is thrown.
        database.delete("entity_meta", "entity_id=?", new String[]{String.valueOf(entityId)});
    }
}

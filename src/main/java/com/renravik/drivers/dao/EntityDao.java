package com.renravik.drivers.dao;

import android.text.TextUtils;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import com.renravik.drivers.model.Entity;
import com.renravik.drivers.util.AppLogger;
import com.renravik.drivers.util.AppSettings;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * Zugriffsschicht auf die Entitäten in der Datenbank
 */
public final class EntityDao {
    public static EntityDao instance;
    /**
     * modified_at is stored as text in this fixed pattern and parsed back with it in readEntity.
     * Zero-padded fields of descending weight make text order equal time order.
     */
    public static final DateTimeFormatter dateFormat = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
    /**
     * This is opened lazily by getDatabase(). Use getDatabase() rather than this field, which
     * stays null until the first access.
     */
    public SQLiteDatabase database;
    public final TmsDatabaseHelper dbHelper;
    /**
     * Wird bei jedem Löschen einer Entität benachrichtigt. Über dessen Referenz auf den DAO
     * wird auch die Meta-Tabelle angesprochen.
     */
    public final ChangeTracker changeTracker;

    /**
     * Construct this through getInstance so that the whole app shares one DAO and one
     * ChangeTracker.
     */
    public EntityDao(Context context) {
        dbHelper = TmsDatabaseHelper.getInstance(context);
        this.changeTracker = new ChangeTracker(this);
    }

    /**
     * Liefert {@code "device"} als Eigentümer, wenn das Speichern von Entitäten pro Fahrer
     * deaktiviert ist. Andernfalls bleibt der uebergebene Wert.
     */
    public static String resolveOwner(String owner) {
        // When per-driver storage is off, every entity is stored and queried under the shared
        // owner "device". The caller's owner is then ignored for both reads and writes. When it is
        // on, the value passes through unchanged and may be null or empty, so callers still check
        // the result.
        if (!AppSettings.driverSettings.isSaveEntitiesForDriver()) {
            return "device";
        }
        return owner;
    }

    /**
     * Erhalte die Instanz der Klasse.
     *
     * @param context Kontext der Applikation
     * @return Instanz der Klasse
     */
    public static synchronized EntityDao getInstance(Context context) {
        // The application context is kept so the singleton does not hold on to a short-lived
        // Activity context.
        if (instance == null) {
            instance = new EntityDao(context.getApplicationContext());
        }
        return instance;
    }


    /**
     * Hilfsmethode: Fügt eine einzelne Entität in übergebenem prepared Statement ein.
     * Meta Elemente werden über die übergebene Referenz durchiteriert und in den entsprechenden
     * Meta-Speicher geschrieben.
     *
     * @param metaStmt             Statement für die Entität
     * @param readableMetaDatabase Statement für die Meta-Einträge
     * @param entity               Entität
     * @return Entität ID in Datenbank
     */
    public static long insertEntity(SQLiteStatement metaStmt, SQLiteStatement readableMetaDatabase, Entity entity, String owner, int clientId) {
        // Beide Statements werden innerhalb der äusseren Transaktion von {@link #insert}
        // verwendet. Deshalb keine eigene Transaktion hier.
        metaStmt.bindLong(1, entity.getRank());
        // The bind indexes 1 to 9 follow the column order of the INSERT in insert(). Reordering
        // either one silently stores values in the wrong columns.
        metaStmt.bindLong(2, entity.getParentId());
        if (entity.getForeignId() != null) {
            metaStmt.bindString(3, entity.getForeignId());
        } else {
            metaStmt.bindNull(3);
        }
        metaStmt.bindString(4, (entity.getFlag()));
        if (entity.getTitle() == null) {
            metaStmt.bindNull(5);
        } else {
            metaStmt.bindString(5, (entity.getTitle()));
        }
        // With per-driver storage enabled, a null owner is stored as SQL NULL. No owner=? lookup
        // in this class will find that row again.
        if (resolveOwner(owner) == null) {
            metaStmt.bindNull(6);
        } else {
            metaStmt.bindString(6, resolveOwner(owner));
        }
        metaStmt.bindLong(7, clientId);
        metaStmt.bindString(8, dateFormat.print(entity.getModifiedAt()));
        metaStmt.bindLong(9, entity.getTtl());
        // The returned row id becomes entity_id for every meta row below, so the entity row must
        // be inserted first.
        long val = metaStmt.executeInsert();
        // Bindings are cleared so that no value leaks into the next use of the same compiled
        // statement.
        metaStmt.clearBindings();
        if (entity.getMeta() != null) {
            for (Map.Entry<String, String> next : entity.getMeta().entrySet()) {
                readableMetaDatabase.bindLong(1, val);
                // Meta entries with a null key are dropped rather than stored.
                if (next.getKey() == null) {
                    continue;
                }
                readableMetaDatabase.bindString(2, (next.getKey()));
                // Both a null value and the literal text "null" are stored as an empty string. On
                // reading, such a value therefore comes back as "" and never as null.
                if (next.getValue() == null || next.getValue().equals("null")) {
                    readableMetaDatabase.bindString(3, "");
                } else {
                    readableMetaDatabase.bindString(3, next.getValue());
                }
                readableMetaDatabase.executeInsert();
                readableMetaDatabase.clearBindings();
            }
        }
        // This is the new row id of the entity row, or -1 if SQLite reported a failed insert.
        return val;
    }

    /**
     * Erhalte alle Einträge in der Datenbank.
     *
     * @return Liste mit allen Einträgen; leer falls keine Daten vorhanden
     */
    public final ArrayList<Entity> getAll() {
        // This includes every owner and client.
        return readList(getDatabase().rawQuery("SELECT * FROM entities", null));
    }

    /**
     * Erhalte alle Einträge in der Datenbank anhand eines Mandanten-Eintrags.
     *
     * @param clientId Mandanten Id
     * @return Liste mit allen Einträgen; leer falls keine Daten vorhanden
     */
    public final ArrayList<Entity> getByClient(int clientId, String owner) {
        // A null owner short-circuits to an empty list without querying. readList(null) always
        // returns a new empty list.
        if (resolveOwner(owner) == null) {
            return readList(null);
        }
        return readList(getDatabase().rawQuery("SELECT * FROM entities WHERE owner=? AND client_id=? ORDER BY id ASC", new String[]{ resolveOwner(owner), String.valueOf(clientId) }));
    }

    /**
     * Returns the total row count found in the table.
     *
     * @return row count
     */
    public final int count() {
        int res = 0;
        SQLiteDatabase db = getDatabase();
        if (db.isOpen()) {
            // The cursor is closed by try-with-resources even when reading fails.
            try (Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM entities", null)) {
                if (cursor.moveToFirst()) {
                    res = cursor.getInt(0);
                }
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
                AppLogger.errorMessage("selectAllCount() Exception", "" + e.getMessage());
            }
        }
        // The result is 0 when the database is not open, when the table is empty, or when the
        // query threw. Those cases cannot be told apart from the return value.
        return res;
    }

    /**
     * Selektiere alle Elemente anhand das übergebenen Typs aus der Datenbank.
     *
     * @param orderBy sortiere nach dieser Spalte
     * @param flag    suche nach diesem Elementtyp
     * @return Liste mit allen gefundenen Einträgen; leer falls keine Daten vorhanden
     */
    public final ArrayList<Entity> getByFlagOrdered(int clientId, String flag, String orderBy, String owner) {
        if (resolveOwner(owner) == null) {
            return readList(null);
        }
        // orderBy is placed into the SQL text as given, not bound as an argument. It must be a
        // column name, and "ASC" is always appended.
        return readList(getDatabase().rawQuery("SELECT * FROM entities WHERE owner=? AND client_id=? AND flag=? ORDER BY " + orderBy + " ASC", new String[]{ resolveOwner(owner), String.valueOf(clientId), flag }));
    }

    /**
     * Erhalte alle Elemente für eine Reihe von flag+owner
     */
    public final ArrayList<Entity> getByFlags(String owner, int clientId, String orderBy, String... data) {
        // This returns early because an empty IN () list would not be valid SQL.
        if (data.length == 0) {
            return new ArrayList<>();
        }
        // Unlike the other getters, this one also rejects an empty owner, not just a null one.
        if (TextUtils.isEmpty(resolveOwner(owner))) {
            return new ArrayList<>();
        }
        ArrayList<String> array = new ArrayList<>();
        array.add(resolveOwner(owner));
        array.add(String.valueOf(clientId));
        // The argument order must match the selection: owner, then client id, then one value per
        // flag placeholder. For example, two flags give four arguments in total.
        Collections.addAll(array, data);
        return readList(getDatabase().query("entities", null, "owner=? AND client_id=? AND flag IN (" + TmsDatabaseHelper.placeholders(data.length) + ")", array.toArray(new String[0]), null, null, orderBy));
    }

    /**
     * Liste anhand Typ bekommen, anschliessend je Element die Kindelemente anhängen.
     * <p>
     * 0 -> Keine Kindelemente zurückgeben
     * 1 -> Alle Kindelemente zurückgeben
     * 2 -> Nur Kindelemente zurückgeben, deren Code noch nicht im PreferenceStore vorhanden ist
     * 3 -> Nur Kindelemente zurückgeben, deren Code bereits im PreferenceStore vorhanden ist
     *
     * @param mode 0, 1, 2 oder 3
     */
    public final ArrayList<Entity> getWithRelated(String owner, int clientId, String flag, int mode) {
        if (resolveOwner(owner) == null) {
            return readList(null);
        }
        ArrayList<String> array = new ArrayList<>();
        array.add(resolveOwner(owner));
        array.add(String.valueOf(clientId));
        array.add(flag);
        // Parents are ordered by rank, and each parent's children are appended directly after it,
        // also by rank. Any mode other than 1, 2 or 3 returns only the parents.
        ArrayList<Entity> list = readList(getDatabase().rawQuery("SELECT * FROM entities WHERE owner=? AND client_id=? AND FLAG=? ORDER BY rank ASC", array.toArray(new String[0])));
        ArrayList<Entity> result = new ArrayList<>();
        for (Entity entity : list) {
            result.add(entity);
            if (mode == 1) {
                // Children are looked up through the parent's foreign id and flag, not through its
                // row id. A parent without a foreign id therefore gets no children.
                result.addAll(getChildEntities(entity.getForeignId(), entity.getFlag(), resolveOwner(owner), "rank", clientId));
            } else if (mode == 3) {
                ArrayList<Entity> children = getChildEntities(entity.getForeignId(), entity.getFlag(), resolveOwner(owner), "rank", clientId);
                result.addAll(filterByCodeFound(resolveOwner(owner), clientId, children));
            } else if (mode == 2) {
                ArrayList<Entity> children = getChildEntities(entity.getForeignId(), entity.getFlag(), resolveOwner(owner), "rank", clientId);
                result.addAll(filterByCodeMissing(resolveOwner(owner), clientId, children));
            }
        }
        return result;
    }

    /**
     * Erhalte alle Einträge eines Typs mit gegebener Backend Id.
     *
     * @return Liste mit allen gefundenen Einträgen; leer falls keine Daten vorhanden
     */
    public final ArrayList<Entity> getByFlagAndForeignId(int clientId, String flag, String foreignId, String owner) {
        if (foreignId != null && flag != null) {
            if (resolveOwner(owner) == null) {
                return readList(null);
            }
            return readList(getDatabase().rawQuery("SELECT * FROM entities WHERE owner=? AND client_id=? AND flag=? AND foreign_id=? ORDER BY id ASC", new String[]{ resolveOwner(owner), String.valueOf(clientId), flag, foreignId }));
        }
        // A null foreign id or flag gives an empty list instead of a query.
        return readList(null);
    }

    /**
     * Erhalte eine Liste mit allen Kindern eines spezifischen Elements.
     * Gefiltert wird nach Eigentümer und Mandant.
     *
     * @param parentId Elternelement
     * @param owner    Mitarbeiter
     * @param orderBy  Sortierspalte
     * @return Liste mit allen gefundenen Kindelementen; leer falls keine Daten vorhanden
     */
    public final ArrayList<Entity> getChildren(int clientId, long parentId, String owner, String orderBy) {
        // This also covers the -1 that the id lookups return when nothing matched, so a missing
        // parent yields an empty list.
        if (parentId <= 0L) {
            return new ArrayList<>();
        }
        // The owner is bound after resolveOwner. If that yields null, the query still runs with
        // the null argument.
        return readList(getDatabase().query("entities", null, String.format("%s=? AND %s=? AND %s=?", "parent_id", "owner", "client_id"), new String[]{ String.valueOf(parentId), resolveOwner(owner), String.valueOf(clientId) }, null, null, orderBy));
    }

    /**
     * Return children of the entity identified by the given keys.
     */
    public final ArrayList<Entity> getChildEntities(String foreignId, String flag, String owner, String orderBy, int clientId) {
        if (TextUtils.isEmpty(foreignId) || TextUtils.isEmpty(flag) || TextUtils.isEmpty(resolveOwner(owner)) || TextUtils.isEmpty(orderBy)) {
            return new ArrayList<>();
        }
        // If no entity matches the keys, parentId is -1 and getChildren returns an empty list.
        long parentId = getIdByKeys(clientId, foreignId, flag, resolveOwner(owner));
        return getChildren(clientId, parentId, resolveOwner(owner), orderBy);
    }

    /** Sugar syntax - for code-readability */
    public final ArrayList<Entity> getChildrenOfEntity(int clientId, Entity entity, String childFlag, String owner) {
        // Children are ordered by id here, and only those whose flag equals childFlag are
        // returned.
        return getChildrenByFlag(clientId, entity.getForeignId(), entity.getFlag(), childFlag, resolveOwner(resolveOwner(owner)), "id");
    }

    /**
     * Return children of item, filtered by the child flag.
     */
    public final ArrayList<Entity> getChildrenByFlag(int clientId, String foreignId, String parentFlag, String childFlag, String owner, String orderBy) {
        if (TextUtils.isEmpty(foreignId) || TextUtils.isEmpty(parentFlag) || TextUtils.isEmpty(childFlag) || TextUtils.isEmpty(resolveOwner(owner)) || TextUtils.isEmpty(orderBy)) {
            return new ArrayList<>();
        }
        long parentId = getIdByKeys(clientId, foreignId, parentFlag, resolveOwner(owner));
        // Without a matching parent there is nothing to select, so this skips the query.
        if (parentId <= 0L) {
            return new ArrayList<>();
        }
        String resolvedOwner = resolveOwner(owner);
        return readList(getDatabase().query("entities", null, String.format("%s=? AND %s=? AND %s=? AND %s=?", "parent_id", "flag", "owner", "client_id"), new String[]{ String.valueOf(parentId), childFlag, resolveOwner(resolvedOwner), String.valueOf(clientId) }, null, null, orderBy));
    }

    /**
     * Filter child entities by codes
     */
    public final ArrayList<Entity> getChildrenFound(String foreignId, String flag, String owner, String orderBy, int clientId) {
        // These are the siblings that share this entity's parent, including the entity itself.
        // They are not the entity's own children.
        ArrayList<Entity> list = getEntitiesByParent(foreignId, flag, resolveOwner(owner), orderBy, clientId);
        return filterByCodeFound(resolveOwner(owner), clientId, list); // Nur vorhandene Elemente suchen
    }

    /**
     * Kommissionierer die noch nicht in PreferenceStore vorhanden sind.
     */
    public final ArrayList<Entity> getUnmatchedCommissioners(int clientId, String owner) {
        // Alle Kommissionierer holen.
        ArrayList<Entity> list = getByFlags(resolveOwner(owner), clientId, "id", "commissioner");
        ArrayList<Entity> result = new ArrayList<>();
        for (Entity commissioner : list) {
            // Dann alle auf die PreferenceStore prüfen.
            String isAvailable = AppSettings.PreferenceStore.findByCode(commissioner.getForeignId(), commissioner.getFlag(), "code", resolveOwner(owner), clientId);
            if (isAvailable == null) {
                result.add(commissioner);
            }
        }
        return result;
    }

    /**
     * Filter child entities by codes
     */
    public final ArrayList<Entity> getChildrenNotFound(String foreignId, String flag, String owner, String orderBy, int clientId) {
        ArrayList<Entity> list = getEntitiesByParent(foreignId, flag, resolveOwner(owner), orderBy, clientId);
        return filterByCodeMissing(resolveOwner(owner), clientId, list); // Nur fehlende Elemente behalten
    }

    /**
     * Find all entities that share the parent of the entity identified by the given keys.
     *
     * @param foreignId foreign-id of the entity
     * @param flag      flag of the entity
     * @param owner     owner value
     * @param orderBy   order-by clause
     * @param clientId  clientId id
     */
    public final ArrayList<Entity> getEntitiesByParent(String foreignId, String flag, String owner, String orderBy, int clientId) {
        if (TextUtils.isEmpty(foreignId) || TextUtils.isEmpty(flag) || TextUtils.isEmpty(resolveOwner(owner)) || TextUtils.isEmpty(orderBy)) {
            return new ArrayList<>();
        }
        // The parent id is read from the entity's own row. Top-level entities have no positive
        // parent id, so no siblings are returned for them.
        long parentId = getParentId(clientId, foreignId, flag, resolveOwner(owner));
        return getChildren(clientId, parentId, resolveOwner(owner), orderBy);
    }

    /**
     * Lösche Kindselement, rekursiv alle Unterelementes ebenfalls. Auch das Elternelement
     *
     * @param foreignId Backend ID
     * @param flag      Elementtyp des Kindes
     * @param owner     Eigentuemer
     */
    public final void deleteBranch(int clientId, String foreignId, String flag, String owner) {
        // Children are found by parent row id within the same owner and client. Each is removed
        // depth-first before the entity named by the keys.
        ArrayList<Entity> list = getChildEntities(foreignId, flag, resolveOwner(resolveOwner(owner)), "id", clientId);
        for (Entity e : list) {
            long entityId = e.getId();
            deleteChildrenById(resolveOwner(owner), entityId, clientId); // recursive
            changeTracker.notifyDeleted(e.getId());
        }
        // If the keys match nothing, the id is -1, and the delete affects no rows.
        long id = getIdByKeys(clientId, foreignId, flag, resolveOwner(owner));
        deleteById(id);
        changeTracker.notifyDeleted(id);
    }

    /**
     * Löscht alle Kindelemente für ein Elternelement (seiner Id).
     *
     * @param owner    Eigentuemer
     * @param parentId ElternId
     */
    public final void deleteChildrenById(String owner, long parentId, int clientId) {
        ArrayList<Entity> list = getChildren(clientId, parentId, resolveOwner(owner), "id");
        for (Entity e : list) {
            // es kann erst der letze Ast gelöscht werden und dann darüber Stück für Stück der Elternknoten
            long entityId = e.getId();
            deleteChildrenById(resolveOwner(owner), entityId, clientId); // rekursive
            changeTracker.notifyDeleted(e.getId());
        }
        // The parent row and its entity_meta rows are deleted after the loop, so no child is left
        // pointing at a removed parent.
        deleteById(parentId);
        changeTracker.notifyDeleted(parentId);
    }

    public final void deleteById(long id) {
        // Meta rows are removed together with the entity. readEntity would otherwise never see
        // them again, but they would stay in entity_meta.
        getDatabase().delete("entities", "id='" + id + "'", null);
        ((EntityDao) changeTracker.dao).getDatabase().delete("entity_meta", "entity_id=?", new String[]{ String.valueOf(id) });
    }

    public final void deleteAll() {
        // This clears both tables, for all owners and clients.
        getDatabase().execSQL("delete from entities");
        ((EntityDao) changeTracker.dao).getDatabase().execSQL("delete from entity_meta");
    }

    /**
     * Lösche alle Einträge mit gegebenem Elementtyp und Backend Id samt ihrer Unterelemente.
     *
     * @param flag      Elementtyp
     * @param foreignId Backend Id
     */
    public final void deleteByForeignIdAndFlag(String flag, String foreignId) {
        // This matches every owner and client, because only foreign id and flag are filtered.
        ArrayList<Entity> list = foreignId != null && flag != null
                ? readList(getDatabase().query("entities", null, "foreign_id=? AND flag=?", new String[]{ foreignId, flag }, null, null, null))
                : readList(null);
        for (Entity e : list) {
            // Each branch is resolved again through foreign id and flag. The first row with those
            // keys is the one that gets deleted.
            deleteBranchByForeign(e.getForeignId(), e.getFlag());
        }
    }

    /**
     * Lösche rekursiv alle Unterebenen rekursive. Dann das Elternelement.
     *
     * @param foreignId Backend-Id
     * @param flag      ElementTyp
     */
    public final void deleteBranchByForeign(String foreignId, String flag) {
        ArrayList<Entity> list = new ArrayList<>();
        if (!TextUtils.isEmpty(foreignId) && !TextUtils.isEmpty(flag)) {
            long parentId = getIdByForeignAndFlag(foreignId, flag);
            if (parentId <= 0L) {
                list = new ArrayList<>();
            } else {
                // The child query has no owner or client filter, so descendants of any owner are
                // removed.
                list = readList(getDatabase().query("entities", null, String.format("%s=?", "parent_id"), new String[]{ String.valueOf(parentId) }, null, null, "id"));
            }
        }
        for (Entity e : list) {
            // This recurses depth-first. Children without a foreign id or flag stop the recursion
            // and are deleted by their row id.
            if (anyEmpty(e.getForeignId(), e.getFlag())) {
                deleteById(e.getId());
            } else {
                deleteBranchByForeign(e.getForeignId(), e.getFlag()); // rekursive
            }
            changeTracker.notifyDeleted(e.getId());
        }
        long id = getIdByForeignAndFlag(foreignId, flag);
        deleteById(id);
        changeTracker.notifyDeleted(id);
    }

    public final @Nullable Entity readFirst(Cursor cursor) {
        try {
            // The cursor is always closed, whether or not a row was found.
            if (cursor != null && cursor.moveToFirst()) {
                return readEntity(cursor);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public final @NonNull Entity readEntity(Cursor cursor) {
        // This reads the row the cursor currently points at. The caller owns the cursor and moves
        // it.
        long id = cursor.getLong(cursor.getColumnIndex("id"));
        long rank = cursor.getLong(cursor.getColumnIndex("rank"));
        long parentId = cursor.getLong(cursor.getColumnIndex("parent_id"));
        String foreignId = cursor.getString(cursor.getColumnIndex("foreign_id"));
        String flag = cursor.getString(cursor.getColumnIndex("flag"));
        String title = cursor.getString(cursor.getColumnIndex("title"));
        String modifiedAt = cursor.getString(cursor.getColumnIndex("modified_at"));
        String owner = cursor.getString(cursor.getColumnIndex("owner"));
        int _clientId = cursor.getInt(cursor.getColumnIndex("client_id"));
        SQLiteDatabase secondDb = ((EntityDao) changeTracker.dao).getDatabase();
        // A separate meta query runs for every row read. A list of n entities therefore issues n
        // extra queries.
        Cursor metaCursor = secondDb.rawQuery("SELECT * FROM entity_meta WHERE entity_id=? ORDER BY meta_key ASC", new String[]{ String.valueOf(id) });
        String k;
        String v;
        // Meta entries come back ordered by key. A duplicate key keeps the last value read.
        ArrayMap<String, String> metaStore = new ArrayMap<>();
        try {
            if (metaCursor.moveToFirst()) {
                while (!metaCursor.isAfterLast()) {
                    k = metaCursor.getString(metaCursor.getColumnIndex("meta_key"));
                    v = metaCursor.getString(metaCursor.getColumnIndex("meta_value"));
                    metaStore.put(k, v);
                    metaCursor.moveToNext();
                }
            }
        } finally {
            if (metaCursor != null) {
                metaCursor.close();
            }
        }
        long ttl = cursor.getLong(cursor.getColumnIndex("ttl"));
        Entity entity = new Entity();
        entity.setId(id);
        entity.setRank(rank);
        entity.setParentId(parentId);
        entity.setForeignId(foreignId);
        entity.setFlag(flag);
        entity.setTitle(title);
        // A modified_at value that does not match dateFormat's pattern fails here. When reading a
        // list, that failure ends the read.
        entity.setModifiedAt(dateFormat.parseDateTime(modifiedAt));
        entity.setMeta(metaStore);
        // The owner is passed through resolveOwner. With per-driver storage off, every loaded
        // entity reports "device" whatever was stored.
        entity.setOwner(resolveOwner(owner));
        entity.setClientId(_clientId);
        entity.setTtl(ttl);
        return entity;
    }

    public final @NonNull ArrayList<Entity> readList(Cursor cursor) {
        ArrayList<Entity> list = new ArrayList<>();
        try {
            // An empty or null cursor yields an empty list. The result is never null.
            if (cursor != null && cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    Entity entity = readEntity(cursor);
                    list.add(entity);
                    cursor.moveToNext();
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e("fillList() Exception", "" + e.getMessage());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    /**
     * Find an entity by all keys (backend id, flag, owner, client).
     */
    public final Entity findByKeys(int clientId, String foreignId, String flag, String owner) {
        // The limit of "1" returns an arbitrary first match when several rows share all four keys.
        if (TextUtils.isEmpty(foreignId) || TextUtils.isEmpty(flag) || resolveOwner(owner) == null) {
            return null;
        }
        Cursor cursor = getDatabase().query("entities", null, String.format("%s=? AND %s=? AND %s=? AND %s=?", "foreign_id", "flag", "owner", "client_id"), new String[]{ foreignId, flag, resolveOwner(owner), String.valueOf(clientId) }, null, null, null, "1");
        return readFirst(cursor);
    }

    public final Entity findById(long id) {
        // Id 0 is not rejected and is still queried. Only negative ids, such as the -1 "not found"
        // value, return null directly.
        if (id < 0L) {
            return null;
        }
        Cursor cursor = getDatabase().query("entities", null, String.format("%s=?", "id"), new String[]{ String.valueOf(id) }, null, null, null, "1");
        return readFirst(cursor);
    }

    public final Entity findByForeignIdAndFlag(String foreignId, String flag) {
        if (TextUtils.isEmpty(foreignId) || TextUtils.isEmpty(flag)) {
            return null;
        }
        Cursor c = getDatabase().query("entities", null, String.format("%s=? AND %s=?", "foreign_id", "flag"), new String[]{ foreignId, flag }, null, null, null, "1");
        return readFirst(c);
    }

    /**
     * Variante per Raw-SQL; prüft nur die Backend Id auf {@code null}.
     */
    public final Entity findByForeignAndFlagRaw(String foreignId, String flag) {
        // The flag is not checked. A null flag is bound as a query argument.
        if (foreignId == null) {
            return null;
        }
        Cursor c = getDatabase().rawQuery("SELECT * FROM entities WHERE foreign_id=? AND flag=?", new String[]{ foreignId, flag });
        return readFirst(c);
    }

    public final long getIdByKeys(int clientId, String foreignId, String flag, String owner) {
        // The sentinel -1 means either that an argument was empty or that no row matched.
        if (anyEmpty(foreignId, flag, resolveOwner(owner))) {
            return -1L;
        }
        try (Cursor c = getDatabase().query("entities", new String[]{ "id" }, String.format("%s=? AND %s=? AND %s=? AND %s=?", "foreign_id", "flag", "owner", "client_id"), new String[]{ foreignId, flag, resolveOwner(owner), String.valueOf(clientId) }, null, null, null)) {
            if (c.moveToFirst()) {
                return c.getLong(c.getColumnIndex("id"));
            }
        }
        return -1L;
    }

    /**
     * Suche ElementID anhand spezifische Spalten und dessen Werte.
     *
     * @param foreignId von Server generierte
     * @param flag      Elementtyp (Spalte {@code flag})
     * @return ElementID
     */
    public final long getIdByForeignAndFlag(String foreignId, String flag) {
        // There is no emptiness check here, and the first match across all owners and clients is
        // returned.
        try (Cursor c = getDatabase().query("entities", new String[]{ "id" }, String.format("%s=? AND %s=?", "foreign_id", "flag"), new String[]{ foreignId, flag }, null, null, null)) {
            if (c.moveToFirst()) {
                return c.getLong(c.getColumnIndex("id"));
            }
        }
        return -1L;
    }

    /**
     * Suche ElementID anhand spezifische Spalten und dessen Werte. Unlike other method getIdByKeys(),
     * it gets the first finding on given foreignId, owner and client regardless of its flag.
     */
    public final long getIdByForeignAndOwner(int clientId, String foreignId, String owner) {
        // The owner is not checked for emptiness before it is bound.
        if (anyEmpty(foreignId)) {
            return -1L;
        }
        try (Cursor c = getDatabase().query("entities", new String[]{ "id" }, String.format("%s=? AND %s=? AND %s=?", "foreign_id", "owner", "client_id"), new String[]{ foreignId, resolveOwner(owner), String.valueOf(clientId) }, null, null, null)) {
            if (c.moveToFirst()) {
                return c.getLong(c.getColumnIndex("id"));
            }
        }
        return -1L;
    }

    public final Entity findParentEntity(int clientId, String foreignId, String flag, String owner) {
        if (TextUtils.isEmpty(foreignId) || TextUtils.isEmpty(flag) || TextUtils.isEmpty(resolveOwner(owner))) {
            return null;
        }
        long parentId = getParentId(clientId, foreignId, flag, resolveOwner(owner));
        // -1 from getParentId makes findById return null. A parent id of 0 is queried as an id.
        return findById(parentId);
    }

    /**
     * Find parent of entity by extract keys from entity and finally call findParentEntity().
     *
     * @param e entity where to find parent
     * @return parent entity
     */
    public final Entity findParentOf(Entity e) {
        String foreignId = e.getForeignId();
        String flag = e.getFlag();
        // The owner read from an entity already went through resolveOwner in readEntity.
        String owner = e.getOwner();
        return findParentEntity(e.getClientId(), foreignId, flag, owner);
    }

    /**
     * Get parentId of an entity identified by the mandatory keys.
     */
    public final long getParentId(int clientId, String foreignId, String flag, String owner) {
        if (anyEmpty(foreignId, flag, resolveOwner(owner))) {
            return -1L;
        }
        long id;
        try (Cursor c = getDatabase().query("entities", new String[]{ "parent_id" }, String.format("%s=? AND %s=? AND %s=? AND %s=?", "foreign_id", "flag", "owner", "client_id"), new String[]{ foreignId, flag, resolveOwner(owner), String.valueOf(clientId) }, null, null, null)) {
            if (c.moveToFirst()) {
                // A stored NULL parent_id reads as 0.
                id = c.getLong(c.getColumnIndex("parent_id"));
            } else {
                return -1L;
            }
        }
        return id;
    }

    public final SQLiteDatabase getDatabase() {
        if (database == null) {
            // getWritableDatabase can open or upgrade the database, so the first call may be slow.
            database = dbHelper.getWritableDatabase();
        }
        return database;
    }

    public static ArrayList<Entity> filterByCodeFound(String owner, int clientId, ArrayList<Entity> list) {
        ArrayList<Entity> result = new ArrayList<>();
        String current;
        for (Entity entity : list) {
            // The child's foreign id is matched against the "code" field of PreferenceStore for
            // the same owner and client.
            current = AppSettings.PreferenceStore.findByCode(entity.getForeignId(), entity.getFlag(), "code", resolveOwner(owner), clientId);
            if (current != null) {
                result.add(entity);
            }
        }
        return result;
    }

    public static ArrayList<Entity> filterByCodeMissing(String owner, int clientId, ArrayList<Entity> list) {
        ArrayList<Entity> result = new ArrayList<>();
        String entity;
        for (Entity e : list) {
            entity = AppSettings.PreferenceStore.findByCode(e.getForeignId(), e.getFlag(), "code", resolveOwner(owner), clientId);
            // This is the complement of filterByCodeFound. Together, the two split a list without
            // overlap.
            if (entity == null) {
                result.add(e);
            }
        }
        return result;
    }

    /**
     * Insert mit übergebenem owner und clientId.
     *
     * @return Eingefügte Entität ID in der Datenbank; {@code -1} falls nicht erfolgreich
     */
    public final long insert(Entity entity, String owner, int clientId) {
        long val;
        SQLiteDatabase db = getDatabase();
        // The entity row and all of its meta rows are written inside one transaction.
        db.beginTransaction();
        // Both statements are compiled for each call to insert.
        SQLiteStatement entityStmt = db.compileStatement("INSERT INTO entities (rank, parent_id, foreign_id, flag, title, owner, client_id, modified_at, ttl) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?);");
        SQLiteStatement metaStmt = db.compileStatement("INSERT INTO entity_meta (entity_id, meta_key, meta_value) VALUES (?, ?, ?);");
        try {
            // The owner is resolved here and again inside insertEntity. Repeating it changes
            // nothing.
            val = insertEntity(entityStmt, metaStmt, entity, resolveOwner(owner), clientId);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // The id is assigned only to entities that have no id yet. An entity that already has an
        // id keeps it, even though a new row was created.
        if (entity.getId() == 0L) {
            entity.setId(val);
        }
        return val;
    }

    /** True when any of the values is null or empty. */
    private static boolean anyEmpty(String... values) {
        for (String value : values) {
            if (TextUtils.isEmpty(value)) {
                return true;
            }
        }
        return false;
    }

    // The names the callers use for the operations above.

    public static String escape(String owner) { return resolveOwner(owner); }
    public static String normalize(String owner) { return resolveOwner(owner); }
    public static String formatOwner(String owner) { return resolveOwner(owner); }
    public static String hashOwner(String owner) { return resolveOwner(owner); }
    public static String parseOwner(String owner) { return resolveOwner(owner); }

    public static ArrayList<Entity> filterUnfinished(String owner, int clientId, ArrayList<Entity> list) { return filterByCodeMissing(owner, clientId, list); }

    public final SQLiteDatabase openDatabase() { return getDatabase(); }
    public final ArrayList<Entity> getAllEntities() { return getAll(); }
    public final ArrayList<Entity> readEntities(Cursor cursor) { return readList(cursor); }
    public final Entity findByForeignId(String foreignId, String flag) { return findByForeignIdAndFlag(foreignId, flag); }
    public final Entity getEntity(String foreignId, String flag) { return findByForeignIdAndFlag(foreignId, flag); }
    public final Entity findEntity(int clientId, String foreignId, String flag, String owner) { return findByKeys(clientId, foreignId, flag, owner); }
    public final Entity getParent(Entity entity) { return findParentOf(entity); }
    public final Entity findTripOf(Entity entity) { return findParentOf(entity); }
    public final ArrayList<Entity> findEntities(String foreignId, String flag, String owner, String orderBy, int clientId) { return getChildEntities(foreignId, flag, owner, orderBy, clientId); }
    public final ArrayList<Entity> findEntities(int clientId, String flag, String foreignId, String owner) { return getByFlagAndForeignId(clientId, flag, foreignId, owner); }
    public final ArrayList<Entity> getEntities(String owner, int clientId, String flag, int mode) { return getWithRelated(owner, clientId, flag, mode); }
    public final ArrayList<Entity> getUpcomingEntitiesByParent(String foreignId, String flag, String owner, String orderBy, int clientId) { return getChildrenNotFound(foreignId, flag, owner, orderBy, clientId); }
    public final ArrayList<Entity> getPastEntitiesByParent(String foreignId, String flag, String owner, String orderBy, int clientId) { return getChildrenFound(foreignId, flag, owner, orderBy, clientId); }
    /** A finished entity leaves the store together with everything below it. */
    public final void finishEntity(int clientId, String foreignId, String flag, String owner) { deleteBranch(clientId, foreignId, flag, owner); }
    public final void delete(int clientId, String foreignId, String flag, String owner) { deleteBranch(clientId, foreignId, flag, owner); }
    public final void delete(long id) { deleteById(id); }
    public final void clear() { deleteAll(); }
}

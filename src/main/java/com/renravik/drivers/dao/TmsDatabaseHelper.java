/*
 * Opens and versions several SQLite database files through one SQLiteOpenHelper subclass, choosing
 * the schema work from an int kind stored when the helper is built. The int constructor maps the
 * kind to a file name and schema version, and the name-only constructor fixes version 2 and the
 * END_SERVICE kind. SQLiteOpenHelper then calls onCreate for a new file or onUpgrade for an older
 * one, and both switch on databaseKind to pick the table set. getInstance keeps one base-kind
 * helper in a static field, and runMigration lets an upgrade step fail without stopping the steps
 * after it.
 */
package com.renravik.drivers.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.renravik.drivers.util.AppLog;



import java.util.Locale;

/**
 * One instance handles one database file; which tables it builds or migrates is fixed by
 * databaseKind when it is constructed.
 */
public final class TmsDatabaseHelper extends SQLiteOpenHelper {
    /**
     * Set lazily by getInstance and then returned to every later caller of that method.
     */
    public static TmsDatabaseHelper baseDatabase = null;
    public static TmsDatabaseHelper logsDatabase = null;
    public static Object defaultStore = null;
    public static TmsDatabaseHelper talbeRiaDatabase = null;

    /**
     * Kind codes passed to the int constructor and switched on in onCreate and onUpgrade. Only
     * these four values are matched by a case; any other number reaches the default branches, the
     * same as END_SERVICE_DATABASE.
     */
    private static final int BASE_DATABASE = 0;
    private static final int LOGS_DATABASE = 1;
    private static final int OPEN_TMS_DATABASE = 2;
    private static final int END_SERVICE_DATABASE = 3;

    /**
     * Final, so a helper never changes which schema branch it runs after construction.
     */
    public final int databaseKind;

    /**
     * Lets the caller choose the file name; the schema is always the END_SERVICE kind, whatever
     * name is given.
     */
    public TmsDatabaseHelper(Context context, String name) {
        // Version 2 here is the only newVersion the default branch of onUpgrade accepts, so the
        // two must be changed together.
        super(context, name, null, 2);

        // Kind 3 has no case label, so onCreate and onUpgrade both take their default branch for
        // helpers built this way.
        this.databaseKind = END_SERVICE_DATABASE;
    }

    /**
     * Runs one upgrade statement and logs any exception instead of throwing it. Steps that may
     * fail on some devices use it, for example an ALTER TABLE that adds a column the table already
     * has, so the remaining steps of onUpgrade still run.
     */
    public static void runMigration(SQLiteDatabase db, String query) {
        try {
            // A plain db.execSQL failure here would leave onUpgrade and abort the whole upgrade;
            // the catch below prevents that.
            db.execSQL(query);
        } catch (Exception ex) {
            // The failure is only logged, so the schema version still advances when onUpgrade
            // returns and the step is not retried on a later open.
            AppLog.error("DATABASE_HELPER", "failed executing migration", ex, false);
        }
    }

    /**
     * Needs a non-null context, because its application context is read on the first call. Later
     * calls ignore their argument and return the stored helper.
     */
    public static TmsDatabaseHelper getInstance(Context context) {
        if (baseDatabase == null) {
            // The application context is kept instead of the caller's, so a short-lived context
            // such as an Activity is not held by the static field.
            baseDatabase = new TmsDatabaseHelper(context.getApplicationContext(), BASE_DATABASE);
        }

        return baseDatabase;
    }

    /**
     * databaseKind chooses both the file and its version: LOGS_DATABASE gives d2t_logs.db at 5,
     * OPEN_TMS_DATABASE gives d2t_open_tms.db at 1, and any other value gives d2t_base.db at 49.
     */
    public TmsDatabaseHelper(Context context, int databaseKind) {
        // Raising one of these version numbers is what makes SQLiteOpenHelper call onUpgrade on
        // existing files of that kind. The new steps must go in the matching onUpgrade branch, and
        // new installs must get the same tables from onCreate.
        super(context, databaseKind == LOGS_DATABASE ? "d2t_logs.db" :
                (databaseKind == OPEN_TMS_DATABASE ? "d2t_open_tms.db" : "d2t_base.db"),
                null, databaseKind == LOGS_DATABASE ? 5 : (databaseKind == OPEN_TMS_DATABASE ? 1 : 49));

        // Stored after super, but SQLiteOpenHelper opens the file lazily, so onCreate and
        // onUpgrade see this value when they run later.
        this.databaseKind = databaseKind;
    }

    /**
     * Builds the comma-separated "?" list for an SQL IN clause or VALUES list with number bind
     * slots. For example, 3 gives "?,?,?", which is 5 characters, matching the 2*3-1 capacity.
     */
    public static String placeholders(int number) {
        // Zero or a negative count throws, because "IN ()" with no slots is not valid SQL and no
        // empty list is ever returned.
        if (number < 1) {
            throw new RuntimeException("No placeholders");
        }
        // 2n-1 is the exact length: one "?" plus n-1 ",?" pairs. For number above
        // Integer.MAX_VALUE/2 the product overflows to a negative capacity and the StringBuilder
        // constructor throws.
        StringBuilder result = new StringBuilder(number * 2 - 1);
        result.append("?");
        // Starts at 1 because the first "?" was already appended without a leading comma.
        for (int i = 1; i < number; ++i) {
            result.append(",?");
        }
        return result.toString();
    }

    /** Same as placeholders. */
    public static String makePlaceholders(int number) {
        // Adds no checks of its own, so it throws for number below 1 just as placeholders does.
        return placeholders(number);
    }

    /**
     * Runs only when the file does not exist yet, so it must build the newest schema for its kind
     * in one step. An existing install reaches the same tables through onUpgrade instead.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Each kind gets its own table set; the break after each case keeps one kind's tables out
        // of another's file.
        switch (this.databaseKind) {
            // Fresh base files skip every onUpgrade step, so these definitions must equal what the
            // upgrade chain produces. For example, activity_log includes foreign_id here, while
            // older files get that column from the oldVersion < 13 step.
            case BASE_DATABASE:
                // queued_messages is created with type and priority already present; the later
                // upgrade steps that ALTER these columns in are for older files only.
                db.execSQL("CREATE TABLE queued_messages (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "msg_id INTEGER," +
                        "message TEXT," +
                        "created_on INTEGER," +
                        "attempt INTEGER," +
                        "type INTEGER," +
                        "priority INTEGER\t" +
                        ");");
                // The layout matches the entities table rebuilt in the oldVersion < 4 step,
                // including ttl, which older files get from the oldVersion <= 44 step.
                db.execSQL("CREATE TABLE entities (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "parent_id INTEGER," +
                        "foreign_id VARCHAR(50)," +
                        "flag VARCHAR(50)," +
                        "title VARCHAR(100)," +
                        "owner VARCHAR(50)," +
                        "client_id INTEGER," +
                        "rank INTEGER," +
                        "modified_at DATETIME," +
                        "ttl INTEGER" +
                        ")");
                // The composite key allows one value per meta_key for each entity; inserting the
                // same pair twice is rejected unless the insert uses a conflict clause.
                db.execSQL("CREATE TABLE entity_meta (" +
                        "entity_id INTEGER NOT NULL, " +
                        "meta_key VARCHAR NOT NULL," +
                        "meta_value TEXT," +
                        "PRIMARY KEY (entity_id, meta_key)" +
                        ")");
                // The five-column key makes one row per foreign_id, entity_flag, key, owner and
                // client_id. owner and client_id may be null, since they carry no NOT NULL.
                db.execSQL("CREATE TABLE checkout (" +
                        "foreign_id VARCHAR(50) NOT NULL, " +
                        "entity_flag VARCHAR(50) NOT NULL, " +
                        "key VARCHAR(50) NOT NULL," +
                        "owner VARCHAR(50)," +
                        "client_id INTEGER," +
                        "value TEXT," +
                        "created_at DATETIME," +
                        "PRIMARY KEY (foreign_id, entity_flag, key, owner, client_id)" +
                        ")");
                // The indexes come after their tables because CREATE INDEX fails when its table
                // does not exist yet.
                db.execSQL("CREATE INDEX index_entities ON entities (id, parent_id, flag, title, owner, client_id)");
                db.execSQL("CREATE INDEX index_entity_meta ON entity_meta (entity_id, meta_key)");
                db.execSQL("CREATE INDEX index_message ON queued_messages (msg_id)");
                // Rows are keyed by code, client, owner and start time, so two entries with the
                // same code at the same start for one owner and client collide.
                db.execSQL("CREATE TABLE activity_log (client_id INTEGER," +
                        "owner VARCHAR(50)," +
                        "start DATETIME," +
                        "description VARCHAR(100)," +
                        "icon VARCHAR(100)," +
                        "code VARCHAR(10)," +
                        "lat REAL," +
                        "lng REAL," +
                        "foreign_id VARCHAR(50)," +
                        "extra TEXT," +
                        "PRIMARY KEY (code, client_id, owner, start)" +
                        ")");
                // From here on the statements use IF NOT EXISTS, the same text as the matching
                // upgrade steps; on a new file none of these tables exist yet.
                db.execSQL("CREATE TABLE IF NOT EXISTS eventhub_queued_messages (" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "created_on INTEGER," +
                        "message TEXT," +
                        "attempt INTEGER\t" +
                        ");");
                db.execSQL("CREATE TABLE IF NOT EXISTS agr_history " +
                        "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "vdm VARCHAR(100)," +
                        "load BIT," +
                        "date DATETIME," +
                        "device VARCHAR(20)," +
                        "location VARCHAR(100)," +
                        "latitude VARCHAR(100)," +
                        "longitude VARCHAR(100)," +
                        "weight INTEGER," +
                        "disturbance BIT" +
                        ")");
                db.execSQL("CREATE TABLE IF NOT EXISTS geo_fence " +
                        "(id INTEGER PRIMARY KEY, " +
                        "name VARCHAR," +
                        "latitude REAL," +
                        "longitude REAL," +
                        "radius REAL" +
                        ")");
                db.execSQL("CREATE TABLE IF NOT EXISTS agr_log " +
                        "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                        "received BIT," +
                        "time DATETIME," +
                        "device VARCHAR(100)," +
                        "opcode VARCHAR(10)," +
                        "varId VARCHAR(10)," +
                        "varIndex VARCHAR(10)," +
                        "value VARCHAR(10)" +
                        ")");
                db.execSQL("CREATE TABLE IF NOT EXISTS employee " +
                        "(id INTEGER NOT NULL, " +
                        "employee_code VARCHAR NOT NULL," +
                        "name VARCHAR NOT NULL," +
                        "driver_card_id VARCHAR," +
                        "email VARCHAR," +
                        "device_id VARCHAR," +
                        "weekly_work_hour INTEGER," +
                        "type VARCHAR," +
                        "enable_activities BOOLEAN" +
                        ",PRIMARY KEY (id)" +
                        ")");
                db.execSQL("CREATE TABLE IF NOT EXISTS trailers " +
                        "(" +
                        "id INTEGER PRIMARY KEY," +
                        "name VARCHAR," +
                        "license VARCHAR," +
                        "is_cooled INTEGER," +
                        "external_id VARCHAR" +
                        ")");
                db.execSQL("CREATE TABLE IF NOT EXISTS vehicles " +
                        "(" +
                        "id INTEGER PRIMARY KEY," +
                        "name VARCHAR," +
                        "employee_id INTEGER," +
                        "license_plate VARCHAR," +
                        "canbus_number VARCHAR," +
                        "tacho_version VARCHAR," +
                        "company_id INTEGER," +
                        "device_id VARCHAR," +
                        "external_id VARCHAR," +
                        "bluetooth_address VARCHAR," +
                        "source INT," +
                        "its_fms_license_id VARCHAR," +
                        "its_fms_token VARCHAR," +
                        "its_fms_environment VARCHAR" +
                        ")");
                db.execSQL("CREATE TABLE IF NOT EXISTS fms " +
                        "(" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "client_id INTEGER," +
                        "driver_number VARCHAR(50)," +
                        "day DATE," +
                        "time TIME," +
                        "vehicle_id VARCHAR," +
                        "type VARCHAR," +
                        "data VARCHAR," +
                        "raw_message VARCHAR" +
                        ")");
                db.execSQL("CREATE TABLE IF NOT EXISTS app_id " +
                        "(" +
                        "app_id INTEGER PRIMARY KEY," +
                        "device_identifier INTEGER" +
                        ")");
                db.execSQL("CREATE TABLE IF NOT EXISTS defect " +
                        "(" +
                        "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                        "category INTEGER," +
                        "added_at VARCHAR," +
                        "data VARCHAR" +
                        ")");
                // Without this break, execution would fall into the LOGS_DATABASE case and create
                // the logs table inside the base file.
                break;

            // The logs file holds only the logs table. Its version 5 schema already includes
            // data_path, which the upgrade step adds for files at version 4 or lower.
            case LOGS_DATABASE:
                // Defaults fill severity with 2, type with 0 and data with 0 when an insert leaves
                // those columns out.
                db.execSQL("CREATE TABLE logs (" +
                        "id integer primary key autoincrement," +
                        "date DATETIME not null," +
                        "tag TEXT not null," +
                        "message TEXT," +
                        "data TEXT DEFAULT 0," +
                        "data_path VARCHAR," +
                        "severity tinyint DEFAULT 2," +
                        "type tinyint DEFAULT 0" +
                        ");");
                break;

            // The logs go through AppLog, so this message is written through the app's logger
            // while the OPEN_TMS file is being created.
            case OPEN_TMS_DATABASE:
                AppLog.info("OPEN_TMS_DATABASE", "creating database");
                // The text id is the primary key, so activities are looked up by id and a second
                // insert with the same id is rejected.
                db.execSQL("CREATE TABLE activity " +
                        "(id VARCHAR NOT NULL, " +
                        "name VARCHAR NOT NULL, " +
                        "action_type VARCHAR NOT NULL," +
                        "questionnaire VARCHAR NULL," +
                        "d2t_code VARCHAR NULL" +
                        ",PRIMARY KEY (id)" +
                        ")");
                break;

            // Reached by helpers built with the name constructor, where kind is
            // END_SERVICE_DATABASE, and by any other unmatched kind value.
            default:
                // Four tables make up this schema: cached values by path, pending writes split
                // into parts, tracked queries, and the keys tracked for each query.
                db.execSQL("CREATE TABLE serverCache (path TEXT PRIMARY KEY, value BLOB);");
                db.execSQL("CREATE TABLE writes (id INTEGER, path TEXT, type TEXT, part INTEGER, node BLOB, UNIQUE (id, part));");
                db.execSQL("CREATE TABLE trackedQueries (id INTEGER PRIMARY KEY, path TEXT, queryParams TEXT, lastUse INTEGER, complete INTEGER, active INTEGER);");
                db.execSQL("CREATE TABLE trackedKeys (id INTEGER, key TEXT);");
                break;
        }
    }

    /**
     * SQLiteOpenHelper calls this when the stored version is lower than the one given to the
     * constructor. It runs inside one transaction, so an exception thrown here rolls back every
     * step and leaves the old version in place.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each kind has its own version history; oldVersion and newVersion mean something only
        // within the branch of that kind.
        switch (this.databaseKind) {
            case BASE_DATABASE:
                // Logs the version range first, so each upgrade attempt is recorded even when a
                // later step throws.
                AppLog.info("DATABASE_HELPER", "Upgrading database from version " + oldVersion + " to " + newVersion);
                // The if blocks are not else-if, so a file runs every later step in order. For
                // example, a file at version 46 moving to 49 runs the <= 46, <= 47 and <= 48
                // blocks.
                if (oldVersion < 2) {
                    db.execSQL("CREATE TABLE entities (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "parent_id INTEGER," +
                            "foreign_id VARCHAR(50)," +
                            "flag VARCHAR(50)," +
                            "title VARCHAR(100)," +
                            "owner VARCHAR(50)," +
                            "client_id INTEGER," +
                            "rank INTEGER," +
                            "modified_at DATETIME," +
                            "ttl INTEGER" +
                            ")");
                    db.execSQL("CREATE TABLE entity_meta (" +
                            "entity_id INTEGER NOT NULL, " +
                            "meta_key VARCHAR NOT NULL," +
                            "meta_value TEXT," +
                            "PRIMARY KEY (entity_id, meta_key)" +
                            ")");
                    db.execSQL("CREATE TABLE checkout (" +
                            "foreign_id VARCHAR(50) NOT NULL, " +
                            "entity_flag VARCHAR(50) NOT NULL, " +
                            "key VARCHAR(50) NOT NULL," +
                            "owner VARCHAR(50)," +
                            "client_id INTEGER," +
                            "value TEXT," +
                            "created_at DATETIME," +
                            "PRIMARY KEY (foreign_id, entity_flag, key, owner, client_id)" +
                            ")");
                }

                // Two indexes use execSQL and would abort the upgrade on failure; the
                // queued_messages index goes through runMigration, so a failure there is only
                // logged.
                if (oldVersion < 3) {
                    db.execSQL("CREATE INDEX index_entities ON entities (id, parent_id, flag, title, owner, client_id)");
                    db.execSQL("CREATE INDEX index_entity_meta ON entity_meta (entity_id, meta_key)");
                    runMigration(db, "CREATE INDEX index_message ON queued_messages (msg_id)");
                }

                // Dropping and recreating entities, checkout and entity_meta removes every row
                // these tables held, so files older than version 4 start empty.
                if (oldVersion < 4) {
                    db.execSQL("DROP TABLE IF EXISTS entities;");
                    db.execSQL("CREATE TABLE entities (id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "parent_id INTEGER," +
                            "foreign_id VARCHAR(50)," +
                            "flag VARCHAR(50)," +
                            "title VARCHAR(100)," +
                            "owner VARCHAR(50)," +
                            "client_id INTEGER," +
                            "rank INTEGER," +
                            "modified_at DATETIME," +
                            "ttl INTEGER" +
                            ")");

                    // IF EXISTS lets the drop pass when the message table was never created.
                    db.execSQL("DROP TABLE IF EXISTS message;");

                    db.execSQL("DROP TABLE IF EXISTS checkout;");
                    db.execSQL("CREATE TABLE checkout (" +
                            "foreign_id VARCHAR(50) NOT NULL, " +
                            "entity_flag VARCHAR(50) NOT NULL, " +
                            "key VARCHAR(50) NOT NULL," +
                            "owner VARCHAR(50)," +
                            "client_id INTEGER," +
                            "value TEXT," +
                            "created_at DATETIME," +
                            "PRIMARY KEY (foreign_id, entity_flag, key, owner, client_id)" +
                            ")");

                    db.execSQL("DROP TABLE IF EXISTS entity_meta;");
                    db.execSQL("CREATE TABLE entity_meta (" +
                            "entity_id INTEGER NOT NULL, " +
                            "meta_key VARCHAR NOT NULL," +
                            "meta_value TEXT," +
                            "PRIMARY KEY (entity_id, meta_key)" +
                            ")");
                }

                // For a file below version 5, activity_log is created here and then dropped and
                // recreated by the < 6, < 7, < 8 and < 11 blocks, so it ends with the < 11 layout
                // and no rows.
                if (oldVersion < 5) {
                    db.execSQL("CREATE TABLE activity_log (client_id INTEGER," +
                            "owner VARCHAR(50)," +
                            "start DATETIME," +
                            "description VARCHAR(100)," +
                            "icon VARCHAR(100)," +
                            "code VARCHAR(10)," +
                            "lat REAL," +
                            "lng REAL," +
                            "extra TEXT," +
                            "PRIMARY KEY (code, client_id, owner, start)" +
                            ")");
                }

                // Each rebuild uses the same definition, and the drop before it clears the rows,
                // so older activity data is not carried over.
                if (oldVersion < 6) {
                    db.execSQL("DROP TABLE IF EXISTS activity_log;");
                    db.execSQL("CREATE TABLE activity_log (client_id INTEGER," +
                            "owner VARCHAR(50)," +
                            "start DATETIME," +
                            "description VARCHAR(100)," +
                            "icon VARCHAR(100)," +
                            "code VARCHAR(10)," +
                            "lat REAL," +
                            "lng REAL," +
                            "extra TEXT," +
                            "PRIMARY KEY (code, client_id, owner, start)" +
                            ")");
                }

                if (oldVersion < 7) {
                    db.execSQL("DROP TABLE IF EXISTS activity_log;");
                    db.execSQL("CREATE TABLE activity_log (client_id INTEGER," +
                            "owner VARCHAR(50)," +
                            "start DATETIME," +
                            "description VARCHAR(100)," +
                            "icon VARCHAR(100)," +
                            "code VARCHAR(10)," +
                            "lat REAL," +
                            "lng REAL," +
                            "extra TEXT," +
                            "PRIMARY KEY (code, client_id, owner, start)" +
                            ")");
                }

                if (oldVersion < 8) {
                    db.execSQL("DROP TABLE IF EXISTS activity_log;");
                    db.execSQL("CREATE TABLE activity_log (client_id INTEGER," +
                            "owner VARCHAR(50)," +
                            "start DATETIME," +
                            "description VARCHAR(100)," +
                            "icon VARCHAR(100)," +
                            "code VARCHAR(10)," +
                            "lat REAL," +
                            "lng REAL," +
                            "extra TEXT," +
                            "PRIMARY KEY (code, client_id, owner, start)" +
                            ")");
                }

                // runMigration is used here, so a failing ALTER on message is logged and the
                // upgrade moves on to version 10.
                if (oldVersion < 9) {
                    runMigration(db, "ALTER TABLE message ADD COLUMN msg_status TINYINT(1)");
                    runMigration(db, "ALTER TABLE message ADD COLUMN msg_nr_local INTEGER");
                }

                // messagequeue is dropped and queued_messages is created with its index. Both
                // statements are plain execSQL, so the upgrade stops here if queued_messages
                // already exists.
                if (oldVersion < 10) {
                    db.execSQL("DROP TABLE IF EXISTS messagequeue;");
                    db.execSQL("CREATE TABLE queued_messages (" +
                            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "msg_id INTEGER," +
                            "message TEXT," +
                            "created_on INTEGER," +
                            "attempt INTEGER," +
                            "type INTEGER," +
                            "priority INTEGER\t" +
                            ");");
                    db.execSQL("CREATE INDEX index_message ON queued_messages (msg_id)");
                }

                // The last rebuild of activity_log; the < 13 step below adds foreign_id to the
                // table this block creates.
                if (oldVersion < 11) {
                    db.execSQL("DROP TABLE IF EXISTS activity_log;");
                    db.execSQL("CREATE TABLE activity_log (client_id INTEGER," +
                            "owner VARCHAR(50)," +
                            "start DATETIME," +
                            "description VARCHAR(100)," +
                            "icon VARCHAR(100)," +
                            "code VARCHAR(10)," +
                            "lat REAL," +
                            "lng REAL," +
                            "extra TEXT," +
                            "PRIMARY KEY (code, client_id, owner, start)" +
                            ")");
                }

                // When foreign_id is already present, as in entities rebuilt by the < 4 step, the
                // ALTER fails and runMigration only logs it.
                if (oldVersion < 12) {
                    runMigration(db, "ALTER TABLE entities ADD COLUMN foreign_id VARCHAR(50)");
                }

                // Uses execSQL, so the step throws and the upgrade rolls back if the column
                // already exists; the rebuilds above always create activity_log without
                // foreign_id.
                if (oldVersion < 13) {
                    db.execSQL("ALTER TABLE activity_log ADD COLUMN foreign_id VARCHAR(50)");
                }

                // The questions table made here is dropped again by the next block, so a file
                // below version 14 ends the chain without it.
                if (oldVersion < 14) {
                    db.execSQL("CREATE TABLE questions (" +
                            "id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "rank INTEGER," +
                            "questionnaire_ref VARCHAR," +
                            "reference VARCHAR," +
                            "parent_reference VARCHAR," +
                            "next_reference VARCHAR," +
                            "type VARCHAR," +
                            "default_value VARCHAR," +
                            "label VARCHAR," +
                            "max_length INTEGER," +
                            "required BOOLEAN," +
                            "value VARCHAR," +
                            "min_value VARCHAR," +
                            "max_value VARCHAR," +
                            "decimals INTEGER," +
                            "total_symbol VARCHAR," +
                            "freight_document_id VARCHAR" +
                            ")");
                }

                // IF EXISTS lets this step pass for files at version 14, which never ran the
                // create above.
                if (oldVersion < 15) {
                    db.execSQL("DROP TABLE IF EXISTS questions;");
                }

                // IF NOT EXISTS lets this step pass when the table was made some other way, unlike
                // the plain CREATE TABLE statements in earlier steps.
                if (oldVersion < 16) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS eventhub_queued_messages (" +
                            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "created_on INTEGER," +
                            "message TEXT," +
                            "attempt INTEGER\t" +
                            ");");
                }

                // Plain execSQL, so a missing client table or an existing mobile_id column throws
                // and rolls back the whole upgrade.
                if (oldVersion < 17) {
                    db.execSQL("ALTER TABLE client ADD COLUMN mobile_id VARCHAR(50)");
                }

                // Drops and recreates both queues, so every queued message in these two tables is
                // discarded for files below version 20.
                if (oldVersion < 20) {
                    db.execSQL("DROP TABLE IF EXISTS queued_messages;");
                    db.execSQL("CREATE TABLE queued_messages (" +
                            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "msg_id INTEGER," +
                            "message TEXT," +
                            "created_on INTEGER," +
                            "attempt INTEGER," +
                            "type INTEGER," +
                            "priority INTEGER\t" +
                            ");");

                    db.execSQL("DROP TABLE IF EXISTS eventhub_queued_messages;");
                    db.execSQL("CREATE TABLE IF NOT EXISTS eventhub_queued_messages (" +
                            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "created_on INTEGER," +
                            "message TEXT," +
                            "attempt INTEGER\t" +
                            ");");
                }

                // IF NOT EXISTS makes this step pass even though the < 23 block below issues the
                // same create again.
                if (oldVersion < 21) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS employee " +
                            "(id INTEGER NOT NULL, " +
                            "employee_code VARCHAR NOT NULL," +
                            "name VARCHAR NOT NULL," +
                            "driver_card_id VARCHAR," +
                            "email VARCHAR," +
                            "device_id VARCHAR," +
                            "weekly_work_hour INTEGER," +
                            "type VARCHAR," +
                            "enable_activities BOOLEAN" +
                            ",PRIMARY KEY (id)" +
                            ")");
                }

                // Repeats the queue rebuild from the < 20 block for files at versions 20 to 22,
                // and clears their queued rows as well.
                if (oldVersion < 23) {
                    db.execSQL("DROP TABLE IF EXISTS queued_messages;");
                    db.execSQL("CREATE TABLE queued_messages (" +
                            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "msg_id INTEGER," +
                            "message TEXT," +
                            "created_on INTEGER," +
                            "attempt INTEGER," +
                            "type INTEGER," +
                            "priority INTEGER\t" +
                            ");");

                    db.execSQL("DROP TABLE IF EXISTS eventhub_queued_messages;");
                    db.execSQL("CREATE TABLE IF NOT EXISTS eventhub_queued_messages (" +
                            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "created_on INTEGER," +
                            "message TEXT," +
                            "attempt INTEGER\t" +
                            ");");

                    db.execSQL("CREATE TABLE IF NOT EXISTS employee " +
                            "(id INTEGER NOT NULL, " +
                            "employee_code VARCHAR NOT NULL," +
                            "name VARCHAR NOT NULL," +
                            "driver_card_id VARCHAR," +
                            "email VARCHAR," +
                            "device_id VARCHAR," +
                            "weekly_work_hour INTEGER," +
                            "type VARCHAR," +
                            "enable_activities BOOLEAN" +
                            ",PRIMARY KEY (id)" +
                            ")");

                    // The agr tables are created through runMigration, so a failure is only
                    // logged; the same creates run again in the <= 43 block.
                    runMigration(db, "CREATE TABLE IF NOT EXISTS agr_history " +
                            "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "vdm VARCHAR(100)," +
                            "load BIT," +
                            "date DATETIME," +
                            "device VARCHAR(20)," +
                            "location VARCHAR(100)," +
                            "latitude VARCHAR(100)," +
                            "longitude VARCHAR(100)," +
                            "weight INTEGER," +
                            "disturbance BIT" +
                            ")");

                    runMigration(db, "CREATE TABLE IF NOT EXISTS agr_log " +
                            "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "received BIT," +
                            "time DATETIME," +
                            "device VARCHAR(100)," +
                            "opcode VARCHAR(10)," +
                            "varId VARCHAR(10)," +
                            "varIndex VARCHAR(10)," +
                            "value VARCHAR(10)" +
                            ")");
                }

                // The geo_fence layout matches the one built by onCreate, so new and upgraded
                // files share the same columns.
                if (oldVersion < 24) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS geo_fence " +
                            "(id INTEGER PRIMARY KEY, " +
                            "name VARCHAR," +
                            "latitude REAL," +
                            "longitude REAL," +
                            "radius REAL" +
                            ")");
                }

                if (oldVersion < 26) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS trailers " +
                            "(" +
                            "id INTEGER PRIMARY KEY," +
                            "name VARCHAR," +
                            "license VARCHAR," +
                            "is_cooled INTEGER," +
                            "external_id VARCHAR" +
                            ")");
                }

                // queued_messages has held type since the rebuilds above, so for files below
                // version 23 this ALTER fails and is only logged.
                if (oldVersion < 27) {
                    runMigration(db, "ALTER TABLE queued_messages ADD COLUMN type INTEGER");
                }

                // Same statement as the < 27 block; runMigration logs the duplicate-column failure
                // when both blocks run.
                if (oldVersion < 29) {
                    runMigration(db, "ALTER TABLE queued_messages ADD COLUMN type INTEGER");
                }

                // Creates vehicles with the columns that the <= 46 and <= 48 blocks add to older
                // copies, so on a file where this runs those later ALTERs fail and are only
                // logged.
                if (oldVersion < 30) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS vehicles " +
                            "(" +
                            "id INTEGER PRIMARY KEY," +
                            "name VARCHAR," +
                            "employee_id INTEGER," +
                            "license_plate VARCHAR," +
                            "canbus_number VARCHAR," +
                            "tacho_version VARCHAR," +
                            "company_id INTEGER," +
                            "device_id VARCHAR," +
                            "external_id VARCHAR," +
                            "bluetooth_address VARCHAR," +
                            "source INT," +
                            "its_fms_license_id VARCHAR," +
                            "its_fms_token VARCHAR," +
                            "its_fms_environment VARCHAR" +
                            ")");
                }

                // Run through runMigration, so an employee table that already has
                // enable_activities produces a logged failure rather than a stopped upgrade.
                if (oldVersion < 31) {
                    runMigration(db, "ALTER TABLE employee ADD enable_activities type BOOLEAN");
                }

                if (oldVersion < 32) {
                    db.execSQL("CREATE TABLE IF NOT EXISTS trailers " +
                            "(" +
                            "id INTEGER PRIMARY KEY," +
                            "name VARCHAR," +
                            "license VARCHAR," +
                            "is_cooled INTEGER," +
                            "external_id VARCHAR" +
                            ")");

                    runMigration(db, "ALTER TABLE queued_messages ADD COLUMN type INTEGER");

                    db.execSQL("CREATE TABLE IF NOT EXISTS vehicles " +
                            "(" +
                            "id INTEGER PRIMARY KEY," +
                            "name VARCHAR," +
                            "employee_id INTEGER," +
                            "license_plate VARCHAR," +
                            "canbus_number VARCHAR," +
                            "tacho_version VARCHAR," +
                            "company_id INTEGER," +
                            "device_id VARCHAR," +
                            "external_id VARCHAR," +
                            "bluetooth_address VARCHAR," +
                            "source INT," +
                            "its_fms_license_id VARCHAR," +
                            "its_fms_token VARCHAR," +
                            "its_fms_environment VARCHAR" +
                            ")");

                    runMigration(db, "ALTER TABLE employee ADD enable_activities type BOOLEAN");
                }

                // From here the tests switch from < to <=, so a file stored at exactly the named
                // version also runs that block. For example, version 35 runs this block and every
                // later one.
                if (oldVersion <= 35) {
                    runMigration(db, "ALTER TABLE queued_messages ADD COLUMN priority INTEGER");
                }

                // Another add of employee.type; the <= 46 block tries the same column with COLUMN
                // syntax, and runMigration logs whichever attempt fails.
                if (oldVersion <= 40) {
                    runMigration(db, "ALTER TABLE employee ADD type type VARCHAR");
                }

                // Creates defect with the layout that onCreate uses; IF NOT EXISTS and
                // runMigration both keep an existing table from stopping the upgrade.
                if (oldVersion <= 41) {
                    runMigration(db, "CREATE TABLE IF NOT EXISTS defect " +
                            "(" +
                            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "category INTEGER," +
                            "added_at VARCHAR," +
                            "data VARCHAR" +
                            ")");
                }

                // Each drop runs on its own through runMigration, so one failure does not skip the
                // drops after it.
                if (oldVersion <= 42) {
                    runMigration(db, "DROP TABLE IF EXISTS queued_api_intents");
                    runMigration(db, "DROP TABLE IF EXISTS queued_api_intent_extra");
                    runMigration(db, "DROP TABLE IF EXISTS queued_api_intent_errors");
                    runMigration(db, "DROP TABLE IF EXISTS cloud_message_confirmation_queue");
                }

                if (oldVersion <= 43) {
                    runMigration(db, "CREATE TABLE IF NOT EXISTS agr_history " +
                            "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "vdm VARCHAR(100)," +
                            "load BIT," +
                            "date DATETIME," +
                            "device VARCHAR(20)," +
                            "location VARCHAR(100)," +
                            "latitude VARCHAR(100)," +
                            "longitude VARCHAR(100)," +
                            "weight INTEGER," +
                            "disturbance BIT" +
                            ")");

                    runMigration(db, "CREATE TABLE IF NOT EXISTS agr_log " +
                            "(id INTEGER PRIMARY KEY AUTOINCREMENT, " +
                            "received BIT," +
                            "time DATETIME," +
                            "device VARCHAR(100)," +
                            "opcode VARCHAR(10)," +
                            "varId VARCHAR(10)," +
                            "varIndex VARCHAR(10)," +
                            "value VARCHAR(10)" +
                            ")");
                }

                // The format fills both slots, giving "ALTER TABLE entities ADD ttl INTEGER".
                if (oldVersion <= 44) {
                    runMigration(db, String.format("ALTER TABLE %s ADD %s INTEGER", "entities", "ttl"));
                }

                if (oldVersion <= 45) {
                    runMigration(db, String.format("ALTER TABLE %s ADD %s VARCHAR", "trailers", "external_id"));
                }

                // The vehicles columns are each added separately, so a column that exists already
                // fails alone without blocking the others.
                if (oldVersion <= 46) {
                    runMigration(db, "ALTER TABLE vehicles ADD COLUMN external_id VARCHAR");
                    runMigration(db, "ALTER TABLE vehicles ADD COLUMN source INTEGER");
                    runMigration(db, "ALTER TABLE employee ADD COLUMN type VARCHAR");
                    runMigration(db, "CREATE TABLE IF NOT EXISTS app_id " +
                            "(" +
                            "app_id INTEGER PRIMARY KEY," +
                            "device_identifier INTEGER" +
                            ")");
                    // The following drops use plain execSQL, and IF EXISTS keeps a missing table
                    // from throwing.
                    db.execSQL("DROP TABLE IF EXISTS client");

                    db.execSQL("DROP TABLE IF EXISTS driver_awareness_data;");
                    db.execSQL("DROP TABLE IF EXISTS driver_awareness_helper_data;");
                    db.execSQL("DROP TABLE IF EXISTS driver_awareness_helper_period_data;");
                }

                // The device tables dropped here are not recreated anywhere in this helper.
                if (oldVersion <= 47) {
                    runMigration(db, "DROP TABLE IF EXISTS bluetooth_devices");
                    runMigration(db, "DROP TABLE IF EXISTS paired_bluetooth_devices");
                    runMigration(db, "DROP TABLE IF EXISTS dap_log");

                    runMigration(db, String.format("ALTER TABLE %s ADD %s VARCHAR", "vehicles", "bluetooth_address"));

                    // fms is dropped and rebuilt, so all stored fms rows are lost for files at
                    // version 47 or below.
                    db.execSQL("DROP TABLE IF EXISTS fms");

                    db.execSQL("CREATE TABLE IF NOT EXISTS fms " +
                            "(" +
                            "id INTEGER PRIMARY KEY AUTOINCREMENT," +
                            "client_id INTEGER," +
                            "driver_number VARCHAR(50)," +
                            "day DATE," +
                            "time TIME," +
                            "vehicle_id VARCHAR," +
                            "type VARCHAR," +
                            "data VARCHAR," +
                            "raw_message VARCHAR" +
                            ")");
                }

                // These add the three vehicles columns that onCreate already defines, bringing
                // files at version 48 or below to the version 49 layout.
                if (oldVersion <= 48) {
                    runMigration(db, String.format("ALTER TABLE %s ADD %s VARCHAR", "vehicles", "its_fms_license_id"));
                    runMigration(db, String.format("ALTER TABLE %s ADD %s VARCHAR", "vehicles", "its_fms_token"));
                    runMigration(db, String.format("ALTER TABLE %s ADD %s VARCHAR", "vehicles", "its_fms_environment"));
                }
                break;

            // The logs file is at version 5, so these steps cover upgrades from versions 1 to 4.
            case LOGS_DATABASE:
                // Android's Log is used in this branch, not AppLog, including the catch below.
                Log.w("LOG_DATABASE", "Upgrading database from version " + oldVersion + " to " + newVersion);

                // A file at version 1 or 2 drops api_error_log; IF EXISTS lets the step pass when
                // that table is absent.
                if (oldVersion <= 2) {
                    db.execSQL("drop table if exists api_error_log");
                }

                // A failure here is caught locally, so the logs file still reaches version 5 even
                // if data_path could not be added.
                if (oldVersion <= 4) {
                    try {
                        db.execSQL("ALTER TABLE logs ADD data_path VARCHAR");
                    } catch (Exception ex) {
                        // Locale.getDefault() only affects how the %d version numbers are
                        // formatted in this message.
                        Log.e("LOG_DATABASE",
                                String.format(Locale.getDefault(),
                                        "failed performing migration from %d to %d, cause: %s",
                                        oldVersion, newVersion, ex.getMessage()));
                    }
                }
                break;

            // Only logs: the file's version is 1, and a new file is built by onCreate, so there
            // are no schema steps to run.
            case OPEN_TMS_DATABASE:
                AppLog.info("OPEN_TMS_DATABASE", "Upgrading database from version " + oldVersion + " to " + newVersion);
                break;

            // For END_SERVICE helpers the only accepted move is from version 1 to version 2; any
            // other pair throws AssertionError and rolls the transaction back.
            default:
                // Checks newVersion against the 2 passed by the name constructor.
                if (newVersion != 2) throw new AssertionError("hardAssert failed: Why is onUpgrade() called with a different version?");

                // Only an upgrade from version 1 is supported.
                if (oldVersion > 1)
                    throw new AssertionError("We don't handle upgrading to " + newVersion);

                // serverCache is dropped and recreated, so every cached path value is cleared by
                // this upgrade.
                db.execSQL("DROP TABLE IF EXISTS " + "serverCache");
                db.execSQL("CREATE TABLE serverCache (path TEXT PRIMARY KEY, value BLOB);");
                // Drops a table named complete when present; complete also appears as a column in
                // the trackedQueries table created next.
                db.execSQL("DROP TABLE IF EXISTS " + "complete");
                // Plain CREATE TABLE without IF NOT EXISTS, so these two statements throw if
                // trackedKeys or trackedQueries already exist in the version 1 file.
                db.execSQL("CREATE TABLE trackedKeys (id INTEGER, key TEXT);");
                db.execSQL("CREATE TABLE trackedQueries (id INTEGER PRIMARY KEY, path TEXT, queryParams TEXT, lastUse INTEGER, complete INTEGER, active INTEGER);");

                break;
        }
    }
}

/*
 * Declares the app's Room database over seven entity tables and hands out one shared instance per
 * process, built lazily under a lock. Callers reach the DAOs through the abstract accessors, which
 * Room's subclass implements, or through alias methods that forward to them. The static getters
 * and the nested Companion all lead to the same getInstance.
 */
package com.renravik.drivers.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import app.db.sessions.ApiErrorLogDao;
import app.db.sessions.ChatMessageDao;
import app.db.sessions.CloudCommandDao;
import app.db.sessions.QueueDao;
import app.db.sessions.ReadReceiptDao;
import app.db.sessions.RemoteDownloadDataBlockDao;
import app.db.sessions.RemoteDownloadSessionDao;
import app.storage.ApiErrorLogEntity;
import app.storage.ChatMessageEntity;
import app.storage.CloudCommandEntity;
import app.storage.PlannerEntity;
import app.storage.QueuedApiRequestEntity;
import app.storage.RemoteDownloadDataBlockEntity;
import app.storage.RemoteDownloadSessionEntity;

/**
 * Main Room database of the drivers app.
 */
@Database(entities = {RemoteDownloadSessionEntity.class, RemoteDownloadDataBlockEntity.class, QueuedApiRequestEntity.class,
		ApiErrorLogEntity.class, CloudCommandEntity.class, ChatMessageEntity.class, PlannerEntity.class}, version = 7, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

	// Monitor for the double-checked creation in getInstance; Companion below points at this same
	// object, so locking on either is the same lock.
	public static final Companion sharedLock = new Companion();
	public static final Companion Companion = sharedLock;
	// Volatile so a thread that skips the lock still sees a fully built database, not a
	// half-constructed one.
	public static volatile AppDatabase instance;

	// DAO accessors — each is implemented by Room's generated subclass
	public abstract QueueDao ralbeVanDao();

	public abstract RemoteDownloadSessionDao remoteDownloadSessionDao();

	public abstract ApiErrorLogDao apiErrorLogDao();

	public abstract ChatMessageDao chatMessageDao();

	public abstract CloudCommandDao cloudCommandDao();

	public abstract ReadReceiptDao readReceiptDao();

	public abstract RemoteDownloadDataBlockDao remoteDownloadDataBlockDao();

	/** The one database of the process, built on first use over the application context. */
	public static AppDatabase getInstance(Context context) {
		// The volatile field is read once into a local, so the fast path costs a single volatile
		// read once the database exists.
		AppDatabase database = instance;
		if (database == null) {
			synchronized (sharedLock) {
				// Checked again under the lock because two threads may both have seen null above,
				// and only the first to enter should build.
				database = instance;
				if (database == null) {
					// Built on the application context so the singleton holds no Activity or
					// Service; fallbackToDestructiveMigration makes Room drop and recreate the
					// tables, losing their rows, when no migration path to the stored version is
					// found.
					database = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME)
							.fallbackToDestructiveMigration()
							.build();
					instance = database;
				}
			}
		}
		return database;
	}

	public static final String DATABASE_NAME = "app_database";

	public static AppDatabase getDatabase(Context context) {
		return getInstance(context);
	}

	public static AppDatabase getAppDatabase(Context context) {
		return getInstance(context);
	}

	// The names the callers use for the DAO accessors.

	public QueueDao queueDao() {
		// queueDao, getQueueDao and getRalbeVanDao all return whatever ralbeVanDao returns, so
		// they share one cached object.
		return ralbeVanDao();
	}

	public QueueDao getQueueDao() {
		return ralbeVanDao();
	}

	public QueueDao getRalbeVanDao() {
		return ralbeVanDao();
	}

	public RemoteDownloadSessionDao getRemoteDownloadSessionDao() {
		return remoteDownloadSessionDao();
	}

	public RemoteDownloadDataBlockDao getRemoteDownloadDataBlockDao() {
		return remoteDownloadDataBlockDao();
	}

	public ApiErrorLogDao getApiErrorLogDao() {
		return apiErrorLogDao();
	}

	public ChatMessageDao getChatMessageDao() {
		return chatMessageDao();
	}

	public ChatMessageDao chatDao() {
		return chatMessageDao();
	}

	public CloudCommandDao getCloudCommandDao() {
		return cloudCommandDao();
	}

	public ReadReceiptDao getReadReceiptDao() {
		return readReceiptDao();
	}

	/** Access to the database for Java callers that name it through AppDatabase.Companion. */
	public static final class Companion {
		/**
		 * Delegates to the static getInstance, so these calls share the one database and the same
		 * lock.
		 */
		public AppDatabase getInstance(Context context) {
			return AppDatabase.getInstance(context);
		}

		public AppDatabase getDatabase(Context context) {
			return AppDatabase.getInstance(context);
		}
	}
}

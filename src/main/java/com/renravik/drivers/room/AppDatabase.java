package com.renravik.drivers.room;

import androidx.room.RoomDatabase;

import app.db.sessions.ContainerHolder;
import app.db.sessions.ChatMessageDao;
import app.db.sessions.RalbeVanHolder;
import app.db.sessions.QueueDao;
import app.db.sessions.ComponentHolder;
import app.db.sessions.ReadReceiptDao;
import app.db.sessions.DaoHolder;

import app.bootstrap.AppComponents;

/**
 * Main Room database of the drivers app.
 */
public abstract class AppDatabase extends RoomDatabase {

	/**
	 * Shared lock object kept next to the singleton; any code that builds or replaces the instance
	 * should hold it.
	 */
	public static final AppComponents sharedLock = new AppComponents();
	/**
	 * Volatile so a thread reading the singleton sees the fully assigned reference published by
	 * another thread.
	 */
	public static volatile AppDatabase instance;

	// DAO accessors — each is implemented by Room's generated subclass
	public abstract ContainerHolder ralbeVanDao();

	/**
	 * Room generates the implementation; the declared return types here fix which holder each
	 * accessor returns.
	 */
	public abstract ChatMessageDao remoteDownloadSessionDao();

	public abstract RalbeVanHolder apiErrorLogDao();

	public abstract QueueDao chatMessageDao();

	public abstract ComponentHolder cloudCommandDao();

	public abstract ReadReceiptDao readReceiptDao();

	public abstract DaoHolder remoteDownloadDataBlockDao();

}

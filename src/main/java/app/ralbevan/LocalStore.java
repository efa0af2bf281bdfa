package app.ralbevan;

import android.content.Context;

import app.cloud.command.CloudCommandFactory;
import app.db.sessions.ApiErrorLogDao;
import app.db.sessions.QueueDao;

import com.renravik.drivers.room.AppDatabase;

import qj.k0_2;

import vj.e_2;

/**
 * Holds the database DAOs and a coroutine scope; the volatile instance below lets threads share a
 * single store once published.
 */
public final class LocalStore {
	public final e_2 scope;
	
	public final QueueDao queueDao;
	/**
	 * The field names do not match the DAO getters called below; go by the getter, not the name.
	 */
	public final ApiErrorLogDao routeDao;
	
	public LocalStore(Context context) {
		final AppDatabase db = AppDatabase.Companion.getInstance(context);
		this.queueDao = db.chatMessageDao();
		this.routeDao = db.ralbeVanDao();
		this.scope = j9.a_2.c(
				a0.d_2.G(
						k0_2.b, m9.a_2.b()));
	}
	
	public static volatile LocalStore instance = null;
	
	public static final CloudCommandFactory factory = new CloudCommandFactory(20, 0);
}

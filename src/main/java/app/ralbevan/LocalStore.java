/*
 * Bundles the queue and API error log DAOs from the app database with a coroutine scope running on
 * the IO dispatcher.
 */
package app.ralbevan;

import android.content.Context;

import app.cloud.command.CloudCommandFactory;
import app.db.sessions.ApiErrorLogDao;
import app.db.sessions.QueueDao;

import com.renravik.drivers.room.AppDatabase;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;

public final class LocalStore {
	public final CoroutineScope scope;
	
	public final QueueDao queueDao;
	/**
	 * Despite its name, this field holds the API error log DAO.
	 */
	public final ApiErrorLogDao routeDao;
	
	public LocalStore(Context context) {
		final AppDatabase db = AppDatabase.getDatabase(context);
		this.queueDao = db.queueDao();
		this.routeDao = db.apiErrorLogDao();
		// The SupervisorJob keeps one failed child coroutine from cancelling the scope and its
		// other children.
		this.scope = CoroutineScopeKt.CoroutineScope(
				Dispatchers.getIO().plus(
						SupervisorKt.SupervisorJob(null)));
	}
	
	public static volatile LocalStore instance = null;
	
	public static final CloudCommandFactory factory = new CloudCommandFactory(20);
}

/*
 * Lazily creates the shared DorretroRepository. It reads the volatile instance without locking and
 * builds the repository under the holder's lock only when the field is still null. The dataStore
 * property reference lets the delegate in DorretroRepository.dataStoreKey resolve the "dorretro"
 * store for the given context.
 */
package app.download.remote;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.tacho.ValrotixStatus;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.reflect.KProperty;

public final class DorretroRepositoryHolder {

	public static final KProperty[] properties;

	static {
		KProperty[] propertyArray = new KProperty[1];
		// Property reference the DataStore delegate needs to resolve the "dorretro" store.
		PropertyReference1Impl property = new PropertyReference1Impl(DorretroRepositoryHolder.class, "dataStore", "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;", 0);
		propertyArray[0] = property;
		properties = propertyArray;
	}

	public final DorretroRepository getRepository(Context context) {
		Intrinsics.checkNotNullParameter(context, "context");

		// Fast path: once instance is set, later calls return it without taking the lock.
		DorretroRepository repo = DorretroRepository.instance;
		if (repo == null) {
			DorretroRepository created;
			synchronized (this) {
				DataStore<Preferences> stateStore = DorretroRepository.dataStoreKey.getValue(context, properties[0]);
				DataStore<ValrotixStatus> bufferStore = DorretroStoresKt.getTachoStatusStore(context);
				LocalBroadcastManager broadcaster = LocalBroadcastManager.getInstance(context);
				Intrinsics.checkNotNullExpressionValue(broadcaster, "getInstance(...)");
				// The application context is stored instead of the caller's context, so the
				// long-lived repository does not keep a short-lived context alive.
				Context applicationContext = context.getApplicationContext();
				Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");

				// Assigns instance and the local together, so the caller gets exactly the object
				// that was published.
				created = DorretroRepository.instance = new DorretroRepository(stateStore, bufferStore, broadcaster, applicationContext);
			}
			return created;
		}

		return repo;
	}
}

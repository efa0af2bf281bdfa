package app.download.remote;

import android.content.Context;

import broadcast.LocalBroadcaster;

import app.datastore.DataStoreCollector;

import lambdas.PropertyRef;

import profile.ProfileDataStore;

import reflect.KProperty;

import support.StringUtils;

public final class DorretroRepositoryHolder {

	public static final KProperty[] properties;

	static {
		KProperty[] propertyArray = new KProperty[1];
		// Property reference the DataStore delegate needs to resolve the "dorretro" store.
		PropertyRef property = new PropertyRef(DorretroRepositoryHolder.class, "dataStore", "getDataStore(Landroid/content/Context;)Landroidx/datastore/core/DataStore;");
		propertyArray[0] = property;
		properties = propertyArray;
	}

	/**
	 * Lazily creates the single repository; the application context is stored so no activity
	 * leaks.
	 */
	public final DorretroRepository getRepository(Context context) {
		StringUtils.checkNotNullParameter(context, "context");

		DorretroRepository repo = DorretroRepository.instance;
		// The instance is not rechecked inside the lock, so concurrent first calls can each create
		// and overwrite it.
		if (repo == null) {
			DorretroRepository created;
			synchronized (this) {
				DataStoreCollector stateStore = (DataStoreCollector) DorretroRepository.dataStoreKey.getValue(context, properties[0]);
				DataStoreCollector bufferStore = (DataStoreCollector) ProfileDataStore.dataStore.getValue(context, ProfileDataStore.properties[0]);
				LocalBroadcaster broadcaster = LocalBroadcaster.getInstance(context);
				StringUtils.checkNotNullExpressionValue(broadcaster, "getInstance(...)");
				Context applicationContext = context.getApplicationContext();
				StringUtils.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");

				created = DorretroRepository.instance = new DorretroRepository(stateStore, bufferStore, broadcaster, applicationContext);
			}
			return created;
		}

		return repo;
	}
}

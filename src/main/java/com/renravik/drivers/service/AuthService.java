package com.renravik.drivers.service;

import com.renravik.drivers.util.AppLog;
import com.google.firebase.auth.FirebaseAuth;

import app.callback.AuthStateHandler;

public class AuthService extends BaseService {

	/** Read by AuthStateHandler on every auth state change. */
	public static int counter;

	private AuthStateHandler authStateHandler;

	@Override
	public final void onCreate () {
		super.onCreate();

		AppLog.info("AuthService", "onCreate()");
		// The listener is registered on every create and removed on destroy.
		authStateHandler = new AuthStateHandler(this);
		FirebaseAuth.getInstance().addAuthStateListener(authStateHandler);
	}

	@Override
	public void onDestroy () {
		if (authStateHandler != null) {
			FirebaseAuth.getInstance().removeAuthStateListener(authStateHandler);
			authStateHandler = null;
		}
		super.onDestroy();
	}

}

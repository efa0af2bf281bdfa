package com.renravik.drivers.service;

import com.renravik.drivers.util.AppLog;
import com.google.firebase.auth.FirebaseAuth;

import app.callback.AuthStateHandler;

public class AuthService extends BaseService {

	/** Read by AuthStateHandler on every auth state change. */
	public static int counter;

	@Override
	public final void onCreate () {
		super.onCreate();

		AppLog.info("AuthService", "onCreate()");
		// The listener is registered on every create and is never removed in this class.
		FirebaseAuth.getInstance().addAuthStateListener(new AuthStateHandler(this));
	}

}

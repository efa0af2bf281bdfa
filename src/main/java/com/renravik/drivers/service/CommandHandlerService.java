package com.renravik.drivers.service;

import androidx.lifecycle.LifecycleService;

import com.renravik.drivers.room.AppDatabase;

import app.callback.CommandHandlerJob;

import fb.CoroutineLauncher;

import app.cardauth.BaseMessage;

import app.db.sessions.RalbeVanHolder;

public final class CommandHandlerService extends LifecycleService {
    public RalbeVanHolder dao;

    @Override
    public final void onCreate() {
        super.onCreate();
        // The DAO must be set before the job starts, since the job receives this service.
        dao = AppDatabase.Companion.getInstance(this).getApiErrorLogDao();

        // The job is tied to this service's lifecycle scope, so it is cancelled when the service
        // is destroyed.
        CoroutineLauncher.launch(BaseMessage.lifecycleScope(this), null, 0, new CommandHandlerJob(this, null), 3);
    }
}

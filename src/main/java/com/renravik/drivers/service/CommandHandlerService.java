package com.renravik.drivers.service;

import androidx.lifecycle.LifecycleService;

import com.renravik.drivers.room.AppDatabase;

import androidx.lifecycle.LifecycleOwnerKt;

import app.db.sessions.ApiErrorLogDao;

import com.renravik.drivers.util.AppLog;

import kotlin.Unit;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class CommandHandlerService extends LifecycleService {
    public ApiErrorLogDao dao;

    @Override
    public final void onCreate() {
        super.onCreate();
        // The DAO must be set before the job starts, since the job receives this service.
        dao = AppDatabase.getDatabase(this).apiErrorLogDao();

        // The job is tied to this service's lifecycle scope, so it is cancelled when the service
        // is destroyed.
        // The job's body (CommandHandlerJob) is not in the tree; the service only starts.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> {
            AppLog.debug("CommandHandlerService", "command handler started");
            return Unit.INSTANCE;
        });
    }
}

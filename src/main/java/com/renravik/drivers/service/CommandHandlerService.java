/*
 * Opens the cloud-command DAO from the app database on creation. It then launches
 * CommandHandlerJob.handleCloudCommands on the IO dispatcher in the service's lifecycle scope, so
 * the job runs off the main thread and is cancelled when the service is destroyed.
 */
package com.renravik.drivers.service;

import androidx.lifecycle.LifecycleService;

import com.renravik.drivers.room.AppDatabase;

import androidx.lifecycle.LifecycleOwnerKt;

import app.callback.CommandHandlerJob;
import app.db.sessions.CloudCommandDao;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class CommandHandlerService extends LifecycleService {
    public CloudCommandDao dao;

    @Override
    public final void onCreate() {
        super.onCreate();
        dao = AppDatabase.getDatabase(this).cloudCommandDao();

        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), Dispatchers.getIO(), CoroutineStart.DEFAULT, (scope, continuation) -> CommandHandlerJob.handleCloudCommands(this, continuation));
    }
}

/*
 * Stores each incoming data message before anything acts on it. The payload's id and command go
 * into a CloudCommandEntity together with the receive time, and CommandHandlerService is then
 * started to process what is stored.
 */
package com.renravik.drivers.service;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.renravik.drivers.room.AppDatabase;

import java.util.Map;

import app.storage.CloudCommandEntity;

/**
 * Receives the cloud messages for the app's cloud messaging token: each data message is a cloud
 * command (its id and command), stored in cloud_command and carried out by CommandHandlerService.
 */
public final class CloudMessagingService extends FirebaseMessagingService {

    @Override
    public final void onMessageReceived(@NonNull RemoteMessage message) {
        Map<String, String> data = message.getData();
        // The row is inserted before startService, so it is stored by the time the handler starts.
        // A key missing from the data map is passed on as null.
        AppDatabase.getDatabase(this).cloudCommandDao().insert(new CloudCommandEntity(System.currentTimeMillis(), data.get("id"), data.get("command")));
        startService(new Intent(this, CommandHandlerService.class));
    }
}

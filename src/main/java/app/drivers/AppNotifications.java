/*
 * Static helpers that each wrap one Android framework call. They build notification channels with
 * fixed ids, names and importance levels, and set those channels' descriptions. They also set
 * JobInfo.Builder requirements, enqueue job work, register broadcast receivers as not exported,
 * and set a Configuration's color mode. No method keeps state and each acts only on the objects
 * passed in, so a caller creates a channel with one create method, sets its text with the matching
 * setter, and registers it with a NotificationManager itself.
 */
package app.drivers;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;

import app.logreceiver.LogBroadcastReceiver;
import android.content.BroadcastReceiver;

import com.renravik.drivers.agr.service.AgrService;
import com.renravik.drivers.service.LocationService;


/**
 * Abstract and with only static members, so it is never instantiated and works as a namespace for
 * these calls.
 */
public abstract class AppNotifications {



    public static void setAppChannelDescription(NotificationChannel channel) {
        channel.setDescription("Algemene Drivers App meldingen");
    }



    /**
     * Low importance, like the trips and service channels; the general channel uses default
     * importance and the availability channel high.
     */
    public static NotificationChannel createActiveStopChannel() {
        return new NotificationChannel("data2track_drive_with_active_stop", "Rijden tijdens actieve stop", NotificationManager.IMPORTANCE_LOW);
    }



    public static void setBackgroundChannelDescription(NotificationChannel channel) {
        channel.setDescription("Voor sommige achtergrondprocessen moet de app een notificatie tonen\u00a0");
    }



    public static void setActiveStopDescription(NotificationChannel channel) {
        channel.setDescription("Notificaties bij rijdetectie tijdens een actieve stop");
    }



    public static NotificationChannel createTripsChannel() {
        return new NotificationChannel("data2track_manifests", "Ritten", NotificationManager.IMPORTANCE_LOW);
    }



    /**
     * Looks up the same id that createGmsChannel uses; NotificationManager returns null when no
     * channel with that id is registered, which tells the caller it still has to create one.
     */
    public static NotificationChannel getGmsChannel(NotificationManager manager) {
        return manager.getNotificationChannel("com.google.android.gms.availability");
    }



    public static NotificationChannel createGmsChannel(String name) {
        return new NotificationChannel("com.google.android.gms.availability", name, NotificationManager.IMPORTANCE_HIGH);
    }



    public static JobWorkItem createJobWorkItem(Intent intent) {
        return new JobWorkItem(intent);
    }



    public static void setTripsDescription(NotificationChannel channel) {
        channel.setDescription("Notificaties bij nieuwe ritten of rit updates");
    }



    /**
     * When needed is true the job waits until the device is not in a low-battery state; false
     * clears that requirement, and setStorageNotLowRequired works the same way for storage.
     */
    public static void setBatteryNotLowRequired(JobInfo.Builder builder, boolean needed) {
        builder.setRequiresBatteryNotLow(needed);
    }



    /**
     * Adds the work item to the queue of the job described by info instead of scheduling a
     * separate job.
     */
    public static void enqueueJobWorkItem(JobScheduler scheduler, JobInfo info, JobWorkItem workItem) {
        scheduler.enqueue(info, workItem);
    }



    /**
     * RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching the receiver; the
     * two service variants at the end pass the same flag.
     */
    public static void registerReceiverCompat(Context context, LogBroadcastReceiver receiver, IntentFilter filter) {
        context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }



    public static NotificationChannel createGeneralChannel() {
        return new NotificationChannel("data2track_general", "Algemene meldingen", NotificationManager.IMPORTANCE_DEFAULT);
    }



    /**
     * Changes the given channel object in place to the same high level that createGmsChannel uses.
     */
    public static void setHighImportance(NotificationChannel channel) {
        channel.setImportance(NotificationManager.IMPORTANCE_HIGH);
    }



    public static void setStorageNotLowRequired(JobInfo.Builder builder, boolean needed) {
        builder.setRequiresStorageNotLow(needed);
    }



    /**
     * Writes the public field directly, so the caller's own Configuration changes.
     */
    public static void setColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }



    public static NotificationChannel createServiceChannel() {
        return new NotificationChannel("data2track_service", "Achtergrondprocessen", NotificationManager.IMPORTANCE_LOW);
    }



    /**
     * Registers through the service instance itself as the Context, not through the application.
     */
    public static void registerAgrReceiver(AgrService service, BroadcastReceiver sendReceiver, IntentFilter filter) {
        service.registerReceiver(sendReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }



    public static void registerLocationReceiver(LocationService service, BroadcastReceiver multiReceiver, IntentFilter filter) {
        service.registerReceiver(multiReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
    }



}

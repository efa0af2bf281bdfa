/*
 * Runs the work that Scheduler enqueues and dispatches on the intent's action. Unless services are
 * disabled, each run first makes sure the internet and location services are started. The periodic
 * actions, charter usage and location sending, do their work and then schedule the next alarm for
 * the same action, so each chain continues only while its runs reach that step. Activity actions
 * look up their ActivityLog and then queue a server message, show an overlay dialog, run an
 * activity code or add a chat message, depending on the action number.
 */
package com.renravik.drivers.service;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.renravik.drivers.connectivity.InternetService;
import com.renravik.drivers.model.ActivityAction;
import com.renravik.drivers.model.ActivityLog;
import com.renravik.drivers.model.DialogData;
import com.renravik.drivers.server.ServerQueueService;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.D2TApplication;
import com.renravik.drivers.util.DriverConstants;
import com.renravik.drivers.util.AppLog;
import com.renravik.drivers.util.GlobalHelper;
import com.renravik.drivers.util.NamedServiceStartKt;

import app.chat.ChatMessageRepository;
import app.ralbevan.CharterRalbeVanRepository;


import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import com.renravik.drivers.util.OptionsReader;

public class SchedulerService extends JobIntentService {

	@Override
	public final void onHandleWork(Intent intent) {

		AppLog.info("SchedulerService", "onHandleIntent: " + intent.getAction());

		if (!AppSettings.servicesDisabled) {
			NamedServiceStartKt.startNamedService(this, InternetService.class, "InternetService");
			// LocationService is started only when GlobalHelper reports that it is not running.
			if (!GlobalHelper.isServiceRunning(this, LocationService.class)) {
				AppLog.info("SchedulerService", "LocationService not running, starting it...");
				startService(new Intent(this, LocationService.class));
			}
		}

		String action = intent.getAction();
		switch (action) {
			case "nl.filogic.drivers.ACTION_POST_CHARTER_USAGE": {
				// Usage is posted with the current time in UTC, and the next post is scheduled
				// half a day later through the pending intent with request code 7000.
				DateTime timeStartCharter = new DateTime().withZone(DateTimeZone.UTC);
				CharterRalbeVanRepository.Companion.getInstance(getApplicationContext()).postUsage(getApplicationContext(), timeStartCharter);

				PendingIntent callPi = OptionsReader.createPendingIntent(7000, getApplicationContext(), "nl.filogic.drivers.ACTION_POST_CHARTER_USAGE");
				OptionsReader.scheduleAlarm(getApplicationContext(), callPi, DriverConstants.halfDayMillis);
				break;
			}
			case "nl.filogic.drivers.ACTION_STANDPLAATS_TIME_CHECK": {
				// The check is skipped until LocationService has a last location.
				if (LocationService.getLastLocation() != null) {
					GlobalHelper.checkStandplaatsGeofence(getApplicationContext(), LocationService.getLastLocation());
				}
				break;
			}
			case "nl.filogic.drivers.ACTION_SEND_LOCATION":
				//De locatie op de server updaten
				LocationService.sendLocation(getApplicationContext(), LocationService.getLastLocation());

				// The interval is read on each run, so a changed AppSettings.sendLocationInterval
				// takes effect from the next alarm.
				long sendIntervalMillies = AppSettings.sendLocationInterval;
				PendingIntent callPi = OptionsReader.createPendingIntent(100, getApplicationContext(), "nl.filogic.drivers.ACTION_SEND_LOCATION");
				OptionsReader.scheduleAlarm(getApplicationContext(), callPi, sendIntervalMillies);
				break;
			case "nl.filogic.drivers.ACTION_ACTIVITY_ACTION":
				// Scheduler put this extra as a Parcelable, so it is read back as one here.
				ActivityAction activityAction = (ActivityAction) intent.getParcelableExtra("nl.filogic.drivers.EXTRA_ACTIVITY_ACTION");
				if (activityAction != null) {
					String debugData = AppSettings.gson.toJson(activityAction);
					AppLog.infoWithData("SchedulerService", String.format(Locale.getDefault(), "received activity action event with action %d and delay %d", activityAction.getAction(), activityAction.getDelay(getApplicationContext())), debugData);

					long activityLogId = activityAction.getActivityLogId();
					ActivityLog activityLog = AppSettings.activityLogRepository.getActivityLog(getApplicationContext(), activityLogId);
					// A missing log ends the whole work item through return, so no action runs.
					if (activityLog == null) {
						AppLog.warn("SchedulerService", String.format(Locale.getDefault(), "can't process activity action because ActivityLog with id %d doesn't exist", activityLogId));
						return;
					}

					switch (activityAction.getAction()) {
						// Action 1 queues the text "7" followed by the log's code, tied to the
						// log's foreign id; a code ABC gives 7ABC.
						case 1:
							ServerQueueService.queueMessage(getApplicationContext(), String.format("7%s", activityLog.getCode()), activityLog.getForeignId());
							break;
						case 2:
							if (!activityAction.hasDialog()) {
								AppLog.warn("SchedulerService", String.format(Locale.getDefault(), "received activity action event with action %d, but missing popup", activityAction.getAction()));
								break;
							}

							DialogData dialogData = activityAction.getDialog();
							Bundle data = new Bundle();
							data.putParcelable("nl.filogic.drivers.EXTRA_ACTIVITY_ACTION", activityAction);

							// Blank dialog fields fall back: tag, title and message get fixed
							// placeholders, the positive button gets the system OK label, and a
							// blank negative button becomes null. The action itself travels in the
							// data bundle.
							OverlayMessageService.startDialog(getApplicationContext(), !TextUtils.isEmpty(dialogData.getTag()) ? dialogData.getTag() : "activity_alert_dialog", !TextUtils.isEmpty(dialogData.getTitle()) ? dialogData.getTitle() : "Title", !TextUtils.isEmpty(dialogData.getMessage()) ? dialogData.getMessage() : "Message", !TextUtils.isEmpty(dialogData.getPositiveButton()) ? dialogData.getPositiveButton() : getString(android.R.string.ok), !TextUtils.isEmpty(dialogData.getNegativeButton()) ? dialogData.getNegativeButton() : null, data);

							// Sent whether or not the overlay service is allowed to draw the
							// dialog.
							LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(new Intent("nl.filogic.drivers.ACTION_ACTIVITY_ACTION_DIALOG_TRIGGERED"));
							break;
						case 3:
							if (!activityAction.hasActivityCode()) {
								AppLog.warn("SchedulerService", String.format(Locale.getDefault(), "received activity action event with action %d, but missing activity code", activityAction.getAction()));
								break;
							}

							AppSettings.executeActivityCode(this, activityAction.getActivityCode(), null);
							break;
						case 4:
							if (activityAction.getChatMessage() == null) {
								AppLog.warn("SchedulerService", String.format(Locale.getDefault(), "received activity action event with action %d, but missing chat message", activityAction.getAction()));
								break;
							}

							ChatMessageRepository chat = AppSettings.getChatHandler((D2TApplication) this.getApplicationContext());
							// Action 4 adds the chat message as a new message stamped with the
							// current time, passing empty strings for the other text fields.
							chat.onNewMessage(this, chat.createMessage(this, "", activityAction.getChatMessage(), "", new DateTime()));
							break;
						default:
							// Unknown action numbers are logged, and the action is passed to
							// cancelActivityAction.
							AppLog.warn("SchedulerService", "activity action " + activityAction.getAction() + " is unknown");
							OptionsReader.cancelActivityAction(getApplicationContext(), activityAction);
							break;
					}

					activityAction.isRepeat();
				}

				break;
		}
    }
}

/*
 * Shared base for the app's started services. It wraps each subclass's base context through
 * GlobalHelper before attachment and refuses binding. It also offers createNotification, which
 * builds the ongoing status notification: tapping it opens the main screen when a driver number is
 * stored, and the login screen otherwise.
 */
package com.renravik.drivers.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.renravik.drivers.activity.FilogicLoginActivity;
import com.renravik.drivers.activity.MainActivity;
import com.renravik.drivers.util.AppSettings;
import com.renravik.drivers.util.GlobalHelper;
import com.renravik.drivers.util.PreferencesUtil;

import app.core3.NotificationHelper;

import nl.filogic.drivers.R;

import org.joda.time.format.DateTimeFormat;

public abstract class BaseService extends Service {

	static {
		DateTimeFormat.forPattern("HH:mm");
	}

	/**
	 * Final, so no subclass can skip the wrapping; string and resource lookups then go through the
	 * wrapped context.
	 */
	@Override
	public final void attachBaseContext(Context newBase) {
		super.attachBaseContext(GlobalHelper.wrapContext(newBase));
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	public final Notification createNotification() {
		String statusMessage = getString(R.string.notification_background_service);

		NotificationHelper.createChannel(getApplicationContext());

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, "data2track_service");
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_notif_large);
		mBuilder.setSmallIcon(R.drawable.ic_stat_ongoing);
		mBuilder.setLargeIcon(bitmap);
		mBuilder.setContentTitle(getString(R.string.app_name));
		mBuilder.setOngoing(true);
		// -1 is NotificationCompat.VISIBILITY_SECRET, so nothing of this notification shows on a
		// secure lock screen.
		mBuilder.setVisibility(-1);
		mBuilder.setColor(getResources().getColor(R.color.primary));
		mBuilder.setContentText(statusMessage);

		final Context context = getApplicationContext();
		AppSettings app = (AppSettings) getApplication();
		Intent i = new Intent(context, MainActivity.class);
		if (PreferencesUtil.getString(this,
				"PREF_DRIVER_NR") == null) {
			i = new Intent(context, FilogicLoginActivity.class);
		}

		// SINGLE_TOP reuses the target activity when it is already on top instead of stacking a
		// copy.
		i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		int flag;
		// FLAG_IMMUTABLE exists only from API 23 on. FLAG_UPDATE_CURRENT makes repeated calls with
		// request code 10 update one pending intent.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			flag = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
		} else {
			flag = PendingIntent.FLAG_UPDATE_CURRENT;
		}
		PendingIntent ni = PendingIntent.getActivity(this, 10, i, flag);
		mBuilder.setContentIntent(ni);

		return mBuilder.build();
	}
}

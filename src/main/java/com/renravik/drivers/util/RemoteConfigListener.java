/*
 * Completion listener for two cases chosen by kind. Kind 0 handles a remote config fetch for the
 * AppSettings application: if the fetch succeeds and reports updated values, it stores
 * remote_download_authentication_host as a preference. Any other kind hands the stored Intent to
 * the BackgroundService's handleIntent once the task completes, whatever the task's outcome.
 */
package com.renravik.drivers.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import common.StringUtils;
import dates.DateFormatter;
import remoteconfig.RemoteConfig;
import services.BackgroundService;

/**
 * Asynchronously stores values on completion
 */
public final class RemoteConfigListener implements OnCompleteListener {

    public final int kind;
	public final ContextWrapper b;
    public final Object c;

    @Override
    public final void onComplete(Task task) {
        switch (this.kind) {
            default: {
                int state = BackgroundService.state;
                ((BackgroundService)this.b).handleIntent((Intent)this.c);
                break;
            }
            case 0: {
                // With kind 0, the constructor's context must be the AppSettings instance and info
                // the RemoteConfig. Other kinds need a BackgroundService and an Intent, or the
                // casts fail.
                final Context context = (AppSettings)this.b;
                final RemoteConfig remoteConfig = (RemoteConfig)this.c;
                if (task.isSuccessful()) {
                    // A false result skips storing, and an empty or null host also leaves the
                    // preference unchanged.
                    if ((Boolean) task.getResult()) {
                        AppLogger.debug("D2TBaseApplication", "remote config values updated");
                        final String host = remoteConfig.configValues.getString("remote_download_authentication_host");
                        if (StringUtils.isNotNullOrEmpty(host)) {
                            final Context applicationContext = context.getApplicationContext();
                            final DateFormatter formatter = DateHelper.formatter;
                            PreferenceUtils.putString(applicationContext, "pref_remote_download_authentication_server_address", host);
                        }
                    }
                } else {
                    AppLogger.errorWithException("D2TBaseApplication", "failed fetching remote config values", task.getException(), false);
                }
                break;
            }
        }
    }

    public RemoteConfigListener(final ContextWrapper context, final Object info, final int kind) {
        super();

        this.kind = kind;

        this.b = context;
        this.c = info;
    }
}

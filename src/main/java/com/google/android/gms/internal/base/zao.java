/*
 * Registers a broadcast receiver and picks the registerReceiver overload according to zan.zaa().
 */
package com.google.android.gms.internal.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import resolvers.ColorResolver;

public final class zao extends ColorResolver {
    @Deprecated
    public static Intent zaa(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        // When zan.zaa() is true, the flags overload receives 2, which is
        // Context.RECEIVER_EXPORTED. Otherwise the two-argument overload is called.
        return zan.zaa() ? context.registerReceiver(broadcastReceiver, intentFilter, true != zan.zaa() ? 0 : 2) : context.registerReceiver(broadcastReceiver, intentFilter);
    }
}

/*
 * Gives access to the Webfleet PRO.connect SDK through one shared instance. The connection is
 * looked up on every call, so its value can change from null to the SDK once setup completes.
 */
package com.renravik.drivers.webfleet;

import android.content.Context;

import com.obsatro.telematics.proconnectsdk.api.ProConnectSdk;

import app.chat.WebFleetChatRepository;

/**
 * The Webfleet telematics (the PRO.connect SDK on the in-vehicle terminal): the provider of a
 * client whose vehicles come from Webfleet. Its connection is the SDK once it is set up, else null.
 */
public final class WebfleetProvider {

    /**
     * The only instance; the private constructor prevents others.
     */
    public static final WebfleetProvider shared = new WebfleetProvider();

    private WebfleetProvider() {
    }

    public ProConnectSdk getConnection(Context context) {
        // Delegates to WebFleetChatRepository on every call and caches nothing, so callers must
        // handle null.
        return WebFleetChatRepository.Companion.getSdk(context);
    }
}

/*
 * Adds one call to the client lifecycle: a request goes in and the SessionToken comes back as the
 * return value, not through a Callback.
 */
package com.obsatro.telematics.proconnectsdk.commons.authentication.service;

import com.obsatro.telematics.proconnectsdk.commons.InitializableClient;
import com.obsatro.telematics.proconnectsdk.commons.authentication.parcelable.SessionToken;
import com.obsatro.telematics.proconnectsdk.commons.authentication.parcelable.SessionTokenRequest;

/**
 * Client of the authentication service: a session token for the caller's cloud services.
 */
public interface AuthenticationClient extends InitializableClient {

    SessionToken getSessionToken(SessionTokenRequest sessionTokenRequest);
}

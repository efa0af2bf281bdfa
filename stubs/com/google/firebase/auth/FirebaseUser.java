package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/** Stand-in for the signed-in Firebase user (see FirebaseAuth): its ID token is fixed at sign-in. */
public class FirebaseUser {

    private final String idToken;

    FirebaseUser(String idToken) {
        this.idToken = idToken;
    }

    /** The user id: the stand-in has one user per token, so the token names it. */
    public String getUid() {
        return Integer.toHexString(idToken.hashCode());
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        // forceRefresh is ignored and the same token always comes back, whereas Firebase fetches a
        // fresh token when asked to.
        return Tasks.forResult(new GetTokenResult(idToken));
    }
}

package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, which the Maven
 * registry does not serve): one process-wide instance that holds the signed-in user. Signing in
 * with a custom token makes a user whose ID token is that token; no server is asked. As the library
 * does, it keeps the user on the device (the default app's preferences), so a restarted app is still
 * signed in.
 */
public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private volatile FirebaseUser currentUser;

    private final java.util.List<AuthStateListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** Told of the current state when added, and again at every sign-in and sign-out. */
    public interface AuthStateListener {
        void onAuthStateChanged(FirebaseAuth auth);
    }

    public void addAuthStateListener(AuthStateListener listener) {
        listeners.add(listener);
        listener.onAuthStateChanged(this);
    }

    public void removeAuthStateListener(AuthStateListener listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        for (AuthStateListener listener : listeners) {
            listener.onAuthStateChanged(this);
        }
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    private static android.content.SharedPreferences store() {
        return com.google.firebase.FirebaseApp.getInstance().getApplicationContext()
                .getSharedPreferences("com.google.firebase.auth.stand-in", android.content.Context.MODE_PRIVATE);
    }

    public FirebaseUser getCurrentUser() {
        if (currentUser == null) {
            String token = store().getString("idToken", null);
            if (token != null) currentUser = new FirebaseUser(token);
        }
        return currentUser;
    }

    public Task<AuthResult> signInWithCustomToken(String token) {
        FirebaseUser user = new FirebaseUser(token);
        currentUser = user;
        store().edit().putString("idToken", token).apply();
        // Auth-state listeners run here, synchronously, before the caller even gets the task,
        // which is already complete; with Firebase both happen later, once the server has
        // answered.
        notifyListeners();
        return Tasks.forResult(() -> user);
    }

    public void signOut() {
        currentUser = null;
        store().edit().remove("idToken").apply();
        notifyListeners();
    }
}

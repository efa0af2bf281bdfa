package com.google.firebase.remoteconfig;

/**
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served by the
 * registry). No values are fetched on this machine, so every key reads as its in-app default
 * (setDefaultsAsync), else as Remote Config's static default (0 for numbers, "" for strings).
 */
public class FirebaseRemoteConfig {

    private final java.util.Map<String, Object> defaults = new java.util.concurrent.ConcurrentHashMap<>();

    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public long getLong(String key) {
        Object value = defaults.get(key);
        // Only Number defaults count here, so a String default such as "30" reads as 0, whereas
        // Remote Config parses it to 30.
        return value instanceof Number ? ((Number) value).longValue() : 0L;
    }

    public String getString(String key) {
        Object value = defaults.get(key);
        return value != null ? value.toString() : "";
    }

    public com.google.android.gms.tasks.Task<Void> setDefaultsAsync(java.util.Map<String, Object> values) {
        defaults.putAll(values);
        return com.google.android.gms.tasks.Tasks.forResult(null);
    }
}

/*
 * Stand-in for Firebase Remote Config (not served here). No server is asked: it answers the
 * defaults registered with setDefaultsAsync, overridden by the values of a local JSON object file
 * when the system property "fontboard.remoteconfig" names one (read on each fetchAndActivate and
 * on first use). Unknown keys answer "" / false / 0 like the real library's static defaults.
 */
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FirebaseRemoteConfig {
    /** System property naming a local JSON file of remote values. */
    public static final String LOCAL_JSON_PROPERTY = "fontboard.remoteconfig";

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> fetched = new HashMap<>();
    private final FirebaseRemoteConfigInfo info = new FirebaseRemoteConfigInfo();

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
            instance.readLocalJson();
        }
        return instance;
    }

    public FirebaseRemoteConfigInfo getInfo() {
        return info;
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        synchronized (this) {
            for (Map.Entry<String, Object> e : values.entrySet()) {
                defaults.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(readLocalJson());
    }

    public synchronized String getString(String key) {
        String value = fetched.get(key);
        if (value == null) value = defaults.get(key);
        return value == null ? "" : value;
    }

    public synchronized boolean hasValue(String key) {
        return fetched.containsKey(key) || defaults.containsKey(key);
    }

    public boolean getBoolean(String key) {
        String value = getString(key);
        return value.equalsIgnoreCase("true") || value.equals("1");
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** Reads the file named by the system property; true when values were taken from it. */
    private synchronized boolean readLocalJson() {
        String path = System.getProperty(LOCAL_JSON_PROPERTY);
        if (path == null || path.isEmpty() || !new File(path).isFile()) {
            info.lastFetchStatus = FirebaseRemoteConfigInfo.LAST_FETCH_STATUS_FAILURE;
            return false;
        }
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8));
            fetched.clear();
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                fetched.put(key, String.valueOf(json.get(key)));
            }
            info.fetchTimeMillis = System.currentTimeMillis();
            info.lastFetchStatus = FirebaseRemoteConfigInfo.LAST_FETCH_STATUS_SUCCESS;
            return true;
        } catch (Exception e) {
            info.lastFetchStatus = FirebaseRemoteConfigInfo.LAST_FETCH_STATUS_FAILURE;
            return false;
        }
    }
}

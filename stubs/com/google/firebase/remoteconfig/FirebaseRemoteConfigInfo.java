/*
 * Stand-in for Firebase Remote Config's fetch info (not served here): when and how the last
 * local fetch went (see FirebaseRemoteConfig).
 */
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigInfo {
    public static final int LAST_FETCH_STATUS_SUCCESS = -1;
    public static final int LAST_FETCH_STATUS_NO_FETCH_YET = 0;
    public static final int LAST_FETCH_STATUS_FAILURE = 1;

    long fetchTimeMillis = -1L;
    int lastFetchStatus = LAST_FETCH_STATUS_NO_FETCH_YET;

    public long getFetchTimeMillis() {
        return fetchTimeMillis;
    }

    public int getLastFetchStatus() {
        return lastFetchStatus;
    }
}

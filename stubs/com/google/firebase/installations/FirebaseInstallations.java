/*
 * Stand-in for Firebase Installations (not served here): a local installation id in Firebase's
 * format (22 characters of URL-safe Base64 from a random UUID), made once and kept in the
 * preferences file "firebase_installations_stand_in".
 */
package com.google.firebase.installations;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.ByteBuffer;
import java.util.UUID;

public class FirebaseInstallations {
    private static final String PREFS = "firebase_installations_stand_in";
    private static final String KEY_ID = "fid";
    private static Context appContext;
    private static final FirebaseInstallations INSTANCE = new FirebaseInstallations();

    /** Gives the stand-in the Context whose preferences keep the id. */
    public static synchronized void init(Context context) {
        if (appContext == null && context != null) {
            Context app = context.getApplicationContext();
            appContext = app != null ? app : context;
        }
    }

    public static FirebaseInstallations getInstance() {
        return INSTANCE;
    }

    public Task<String> getId() {
        return Tasks.forResult(getIdNow());
    }

    /** The id, made on first use; "" while no Context was given. */
    public synchronized String getIdNow() {
        if (appContext == null) return "";
        SharedPreferences prefs = appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        if (id == null) {
            UUID uuid = UUID.randomUUID();
            ByteBuffer bytes = ByteBuffer.allocate(17);
            bytes.putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits());
            byte[] raw = bytes.array();
            // Firebase ids start with the 4-bit prefix 0b0111 in the first byte.
            raw[16] = raw[0];
            raw[0] = (byte) (0x70 | (raw[0] & 0x0F));
            id = Base64.encodeToString(raw, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING).substring(0, 22);
            prefs.edit().putString(KEY_ID, id).apply();
        }
        return id;
    }
}

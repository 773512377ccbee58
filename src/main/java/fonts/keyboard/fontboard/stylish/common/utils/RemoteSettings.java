/*
 * Writes messages to the Crashlytics log through one shared instance; an exception thrown while
 * logging only prints its stack trace.
 */
package fonts.keyboard.fontboard.stylish.common.utils;

import android.text.TextUtils;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/** The Crashlytics log line of the policy page, as ViewFinder.logToCrashlytics writes it. */
public final class RemoteSettings {
    private static final RemoteSettings INSTANCE = new RemoteSettings();

    public static RemoteSettings getInstance() {
        return INSTANCE;
    }

    public void logCrashlyticsMessage(String message) {
        try {
            // Null and empty messages are skipped, so they never reach Crashlytics.
            if (!TextUtils.isEmpty(message)) {
                FirebaseCrashlytics.getInstance().log(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

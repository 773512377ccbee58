/*
 * Checks whether Google Play services are usable on the device, logging the availability code and
 * the client library's expected version code on every check. getInstance lazily creates one
 * instance under the class lock, but the check itself is static and needs no instance.
 */
package fonts.keyboard.fontboard.stylish.common.utils;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

//检测 g Play 时形成的工具类
public final class GooglePlayUtils {

    public static GooglePlayUtils instance;

    synchronized public static GooglePlayUtils getInstance() {
        if (instance == null) {
            instance = new GooglePlayUtils();
        }
        return instance;
    }

    public static boolean hasGooglePlayServices(Context context) {
        boolean hasGooglePlay = false;
        try {
            GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
            int googlePlayServicesAvailableCode = availability.isGooglePlayServicesAvailable(context);
            com.google.android.lib.core.log.file.FileLog.g("GooglePlayUtils googlePlayServicesAvailableCode:" +
                    googlePlayServicesAvailableCode +
                    ",versionCode:" +
                    GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE);

            // Any code other than SUCCESS, such as services missing, outdated or disabled, leaves
            // the answer false.
            if (googlePlayServicesAvailableCode == ConnectionResult.SUCCESS) {
                //成功的，拿到了 Play 服务
                com.google.android.lib.core.log.file.FileLog.g("GooglePlayUtils googlePlayService available");
                hasGooglePlay = true;
            }
        } catch (Exception e) {
            // An exception during the check is printed and logged and also yields false, so
            // callers cannot tell an error from absence.
            e.printStackTrace();
            com.google.android.lib.core.log.file.FileLog.g("GooglePlayUtils hasGooglePlay error:" + e.getMessage());
        }
        return hasGooglePlay;
    }
}

/*
 * Holds splash ad settings in a lazily created, process-wide singleton that is filled from the
 * JSON text stored under "splash_ad_config". Callers get the instance, then call loadSplashConfig
 * with a Context, and read showAd and delayLoadTime afterwards.
 */
package app.ads;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

public final class AdConfig2 {
    /**
     * Both fields stay at -1 until a load succeeds, so -1 means no config has been read.
     */
    public int showAd = -1;
    public long delayLoadTime = -1L;
    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built object.
     */
    public static volatile AdConfig2 instance;

    public static AdConfig2 getInstance() {
        if (instance == null) {
            synchronized(AdConfig2.class) {
                if (instance == null) {
                    instance = new AdConfig2();
                }
            }
        }

        return instance;
    }

    public final void loadSplashConfig(Context context) {
        try {
            String json = app.prefs.ConfigStore.getString(context, null, "splash_ad_config");
            // Text that does not parse as JSON is blanked here, so the next check returns with
            // both fields unchanged.
            if (!TextUtils.isEmpty(json)) {
                try {
                    JSONObject object = new JSONObject(json);
                    json = object.toString();
                } catch (Exception e) {
                    e.printStackTrace();
                    json = "";
                }
            }
            if (TextUtils.isEmpty(json)) {
                return;
            }

            JSONObject object = new JSONObject(json);
            object.optInt("show_interval", 30000);
            showAd = object.optInt("show_ad", 0);
            delayLoadTime = object.optLong("delay_load_time_22", 10000L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

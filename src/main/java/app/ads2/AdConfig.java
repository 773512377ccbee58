/*
 * Reads ad timing and click-limit settings from remote config once and caches each in an instance
 * field, where -1 means "not read yet". The shared instance from Holder starts with every field at
 * -1, so the first getter call fetches and later calls reuse the stored value. isPayAuditMode uses
 * the feature flag when f_2.L(context) holds and otherwise reads remote config.
 */
package app.ads2;

import flags.FeatureFlags;

import android.content.Context;
import android.text.TextUtils;

import androidx.room.util.f_2;

import config.RemoteConfig;

public final class AdConfig {

    public static Boolean sPayAuditCache;

    public int adFlag;
    public long requestIntervalMs;
    public long expiredTimeMs;
    public int clickCountLimit;
    public int adCounter;
    public int userCountry;

    /**
     * Returns 1800000 (30 minutes) whenever the stored value is negative. A parse failure leaves
     * -1, so the next call tries again. A parsed "-5" is stored and never re-read, yet every call
     * returns 1800000; "600000" returns 600000.
     */
    public final long getAdExpiredTime() {
        long expiredTime = this.expiredTimeMs;
        long fallback = 1800000;
        if (expiredTime == -1) {
            try {
                String string = RemoteConfig.getInstance().getString("ad_expired_time", "1800000");
                if (TextUtils.isEmpty(string)) {
                    this.expiredTimeMs = 1800000;
                } else {
                    this.expiredTimeMs = Long.parseLong(string);
                }
            } catch (Exception unused) {
            }
        }
        expiredTime = this.expiredTimeMs;
        if (expiredTime >= 0) {
            fallback = expiredTime;
        }
        return fallback;
    }

    /**
     * Works like getAdExpiredTime: it reads "ad_request_interval" only while the field is -1 and
     * falls back to 1800000 for any negative value.
     */
    public final long getAdRequestInterval() {
        long interval = this.requestIntervalMs;
        long fallback = 1800000;
        if (interval == -1) {
            try {
                String string = RemoteConfig.getInstance().getString("ad_request_interval", "1800000");
                if (TextUtils.isEmpty(string)) {
                    this.requestIntervalMs = 1800000;
                } else {
                    this.requestIntervalMs = Long.parseLong(string);
                }
            } catch (Exception unused) {
            }
        }
        interval = this.requestIntervalMs;
        if (interval >= 0) {
            fallback = interval;
        }
        return fallback;
    }

    /**
     * Unlike the two getters above, a parse failure stores 0, so remote config is read at most
     * once. Any nonzero value counts as a limit, negative numbers included.
     */
    public final boolean hasClickCountLimit() {
        int limit = this.clickCountLimit;
        if (limit == -1) {
            try {
                String string = RemoteConfig.getInstance().getString("ad_click_count_limit", "0");
                if (TextUtils.isEmpty(string)) {
                    this.clickCountLimit = 0;
                } else {
                    this.clickCountLimit = Integer.parseInt(string);
                }
            } catch (Exception unused) {
                this.clickCountLimit = 0;
            }
        }
        if (this.clickCountLimit != 0) {
            return true;
        }
        return false;
    }

    /**
     * The -1 sentinels are set only here; a plain new AdConfig() starts at 0, so its getters
     * return 0 and never fetch.
     */
    public static final class Holder {
        public static final AdConfig INSTANCE;

        static {
            AdConfig config = new AdConfig();
            INSTANCE = config;
            config.adFlag = -1;
            config.requestIntervalMs = -1;
            config.expiredTimeMs = -1;
            config.clickCountLimit = -1;
            config.adCounter = -1;
            config.userCountry = -1;
        }
    }

    /**
     * In the remote-config branch, an empty value or exactly "true" gives true; anything else,
     * including "TRUE", gives false. A thrown exception also gives false.
     */
    public static boolean isPayAuditMode(Context context) {
        if (f_2.L(context)) {
            return FeatureFlags.isEnabled(context, "pay_audit_mode");
        }
        try {
            String string = RemoteConfig.getInstance().getString("pay_audit_mode", "true");
            if (!TextUtils.isEmpty(string)) {
                if (!TextUtils.equals(string, "true")) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}

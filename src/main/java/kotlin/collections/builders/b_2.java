/*
 * The app's own helpers under an obfuscated name in a library package: the user's country code
 * (p: SIM, then network, then locale country, upper case) and the MD5 hex digest of a text (q,
 * used for the page-stack analytics fields).
 */
package kotlin.collections.builders;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Locale;

public final class b_2 {
    private b_2() {
    }

    public static String p(Context context) {
        String country = null;
        try {
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                country = manager.getSimCountryIso();
                if (country == null || country.isEmpty()) country = manager.getNetworkCountryIso();
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (country == null || country.isEmpty()) country = Locale.getDefault().getCountry();
        return country == null ? "" : country.toUpperCase(Locale.ROOT);
    }

    public static String q(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(String.valueOf(text).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) hex.append(String.format("%02x", b & 0xFF));
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }

    // ---- ad lists: ViewFinder's builders log each finished list with its order (w banner, y native, z interstitial) ----

    public static void w(String order, java.util.List<?> items) {
        android.util.Log.d("AdList", "banner " + order + " -> " + items);
    }

    public static void y(String order, java.util.List<?> items) {
        android.util.Log.d("AdList", "native " + order + " -> " + items);
    }

    public static void z(String order, java.util.List<?> items) {
        android.util.Log.d("AdList", "interstitial " + order + " -> " + items);
    }
}

/*
 * Lists each ad platform for each ad format (adaptive, native, interstitial, splash, video,
 * reward) as three parallel arrays: a display name, the matching config keys and an on/off flag,
 * all read by the same index. Alongside them sit mutable JSON strings for some formats and two
 * label pickers, each paired with an index into its label array.
 */
package app.ads;

import android.text.TextUtils;

public final class AdPlatformConfig {
    /**
     * These JSON strings start as "[]", the empty-array value; getAdaptiveJson treats that default
     * as no content.
     */
    public static String adaptiveJson = "[]";
    /**
     * Index i here matches index i in adaptiveConfigs and adaptiveFlags, so all three arrays must
     * keep the same length (11) and order.
     */
    public static final String[] adaptiveNames = new String[]{"Admob Adaptive", "Admob Native", "AdManager Adaptive", "AdManager Native", "VK Adaptive", "VK Native", "Inmobi Adaptive", "Inmobi Native", "Pangle Adaptive", "Pangle Native", "Self"};
    /**
     * Each entry is a comma-separated run of already quoted keys, with no brackets, so several
     * entries can be joined and wrapped in [ ] to form a JSON array.
     */
    public static final String[] adaptiveConfigs = new String[]{"\"a-b-h\",\"a-b-m\",\"a-b-r\"", "\"a-n-h\",\"a-n-m\",\"a-n-r\"", "\"am-b-h\",\"am-b-m\",\"am-b-r\"", "\"am-n-h\",\"am-n-m\",\"am-n-r\"", "\"vk\",\"vk-b\"", "\"vk-nbn\"", "\"in-b\"", "\"in-n\"", "\"pg-b\"", "\"pg-n\"", "\"s\""};
    /**
     * Every flag starts false; changing an entry affects the platform with the same index in the
     * names array.
     */
    public static final boolean[] adaptiveFlags = new boolean[]{false, false, false, false, false, false, false, false, false, false, false};
    public static String nativeJson = "[]";
    public static final String[] nativeNames = new String[]{"Admob", "AdManager", "Fan", "VK", "Inmobi", "Pangle"};
    public static final String[] nativeConfigs = new String[]{"\"a-i-h\",\"a-i-m\",\"a-i-r\"", "\"am-i-h\",\"am-i-m\",\"am-i-r\"", "\"f-i-h\",\"f-i-r\"", "\"vk\"", "\"in-i\"", "\"pg-i\""};
    public static final boolean[] nativeFlags = new boolean[]{false, false, false, false, false, false};
    public static String cardAdJson = "[]";
    public static String interstitialJson = "[]";
    public static final String[] interstitialNames = new String[]{"Admob", "AdManager", "Fan", "VK", "Inmobi", "Pangle", "Self"};
    public static final String[] interstitialConfigs = new String[]{"\"a-n-h\",\"a-n-m\",\"a-n-r\"", "\"am-n-h\",\"am-n-m\",\"am-n-r\"", "\"f-n-h\",\"f-n-r\"", "\"vk\"", "\"in-n\"", "\"pg-n\"", "\"s\""};
    public static final boolean[] interstitialFlags = new boolean[]{false, false, false, false, false, false, false};
    public static String splashJson = "[]";
    public static final String[] splashNames = new String[]{"Admob", "AdManager","Pangle"};
    public static final String[] splashConfigs = new String[]{"\"a-s-h\",\"a-s-m\",\"a-s-r\"", "\"am-s-h\",\"am-s-m\",\"am-s-r\"","\"pg-o\""};
    public static final boolean[] splashFlags = new boolean[]{false, false,false};
    public static final String[] videoNames = new String[]{"Admob", "AdManager", "Fan", "VK", "Inmobi", "pangle"};
    public static final String[] videoConfigs = new String[]{"\"a-v-h\",\"a-v-m\",\"a-v-r\"", "\"am-v-h\",\"am-v-m\",\"am-v-r\"", "\"f-v-h\",\"f-v-r\"", "\"vk\"", "\"in-v\"", "\"pg-v\""};
    public static final boolean[] videoFlags = new boolean[]{false, false, false, false, false, false};
    public static final String[] rewardNames = new String[]{"Admob", "Fan", "vungle", "VK", "Unity"};
    public static final String[] rewardConfigs = new String[]{"\"a-v-h\", \"a-v-r\"", "\"f-v-h\",\"f-v-r\"", "\"vg\"", "\"vk\"", "\"unity\""};
    public static final boolean[] rewardFlags = new boolean[]{false, false, false, false, false};
    public static final String[] purchaseStateLabels = new String[]{"Normal", "\u5df2\u8d2d\u4e70"};
    /**
     * Index into purchaseStateLabels: 0 selects "Normal" and 1 the second label.
     */
    public static int purchaseStateIndex = 0;
    public static final String[] buildTypeLabels = new String[]{"Normal", "Debug"};
    /**
     * Index into buildTypeLabels: 0 selects "Normal" and 1 selects "Debug".
     */
    public static int buildTypeIndex = 0;

    /**
     * Returns "" while the field still holds "[]", otherwise the stored text as is, so callers can
     * test emptiness with TextUtils.isEmpty.
     */
    public static String getAdaptiveJson() {
        return TextUtils.equals(adaptiveJson, "[]") ? "" : adaptiveJson;
    }
}

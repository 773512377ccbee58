/*
 * Holds the fully qualified names of six VK adapter classes (the VK SDK adapters, which stay out
 * of this build), beside a static flag that the shown adapters only ever set to true.
 */
package app.ads.order;

public final class VkAdapterClasses {
    public static final String bannerAdapterClassName = "app.ads.order.VkBannerAdapter";
    public static final String nativeFullAdapterClassName = "app.ads.order.VkNativeFull";
    public static final String nativeBannerAdapterClassName = "app.ads.order.VkNativeBannerAdapter";
    public static final String nativeAdapterClassName = "app.ads.order.VkNativeCard";
    public static final String interstitialAdapterClassName = "app.ads.order.VkInterstitialAdapter";
    public static final String rewardedAdapterClassName = "app.ads.order.VkVideo";
    public static final String BANNER = bannerAdapterClassName;
    public static final String NATIVE = nativeAdapterClassName;
    // Set once the first VK adapter starts loading.
    public static boolean initialized = false;
}

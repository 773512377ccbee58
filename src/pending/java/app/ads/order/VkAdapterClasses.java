/*
 * Holds the fully qualified names of six VK adapter classes, taken from class literals so they
 * follow any rename, beside a static flag that the shown adapters only ever set to true.
 */
package app.ads.order;

public final class VkAdapterClasses {
    public static final String bannerAdapterClassName = VkBannerAdapter.class.getName();
    public static final String nativeFullAdapterClassName = VkNativeFull.class.getName();
    public static final String nativeBannerAdapterClassName = VkNativeBannerAdapter.class.getName();
    public static final String nativeAdapterClassName = VkNativeCard.class.getName();
    public static final String interstitialAdapterClassName = VkInterstitialAdapter.class.getName();
    public static final String rewardedAdapterClassName = VkVideo.class.getName();
    // Set once the first VK adapter starts loading.
    public static boolean initialized = false;
}

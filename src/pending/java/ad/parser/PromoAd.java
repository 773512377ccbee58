/*
 * Banner data that adds promotional text, a ratio and an enabled flag.
 */
package ad.parser;

public final class PromoAd extends BaseBannerData {
    public String promoText;
    public float promoRatio;
    public boolean promoEnabled;
}

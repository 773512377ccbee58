/*
 * Lets an implementer receive an AdIconCallback banner through setBanner.
 */
package ad.parser;

public interface BannerHolder {
    void setBanner(AdIconCallback adIconCallback);
}

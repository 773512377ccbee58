/*
 * Prepares parsed ad sections before they are handed on: for each banner it gathers the images and
 * videos the banner shows, passes them to S_2 and j0_2, and decides whether the section is still
 * usable. The type field picks the path in bindAdView: 0 treats the section as an
 * InterstitialSection with one banner, and any other value treats it as a NativeSection with a
 * list of banners. For interstitial banners, handleAd dispatches on the banner's runtime class and
 * recurses into an end banner. For image banners, findBestFitImage chooses one portrait and one
 * landscape image against the screen size. Failures are reported through BillingCallbacks.attach
 * with NO_AD or LOAD_FAILED, and the method then returns null.
 */
package ad.parser;

import android.content.Context;
import android.graphics.Point;

import ad.mediation.MediationConfig;
import ad.util.AdUtils;
import app.billing.BillingCallbacks;
import app.image.ImageData;
import app.image.VideoData;

import java.util.ArrayList;
import java.util.Iterator;

public final class InterstitialResultProcessor extends AbstractSerialEncoder {
    /**
     * Set once at construction and never changed; 0 selects the interstitial path in bindAdView,
     * and every other value selects the native path.
     */
    public final int type;

    public InterstitialResultProcessor(int i) {
        super(0);
        this.type = i;
    }

    // Picks the image with the largest area once scaled to fit the display;
    // the scan stops at the first image that gives no larger area.
    public static ImageData findBestFitImage(ArrayList images, int width, int height) {
        // An empty list yields null before the display size is even looked at.
        if (images.size() == 0) {
            return null;
        }
        // Keeps a zero display size from reaching the ratio division below; it logs and returns
        // null instead.
        if (height == 0 || width == 0) {
            AdUtils.log(null, "InterstitialAdResultProcessor: Display size is zero");
            return null;
        }
        float displayWidth = width;
        float displayHeight = height;
        float displayRatio = displayWidth / displayHeight;
        ImageData best = null;
        float bestArea = 0.0f;
        for (ImageData candidate : (ArrayList<ImageData>) images) {
            int imageWidth = candidate.width;
            // Images with a non-positive width or height are skipped without ending the scan, so
            // only sized images can stop it.
            if (imageWidth > 0) {
                int imageHeight = candidate.height;
                if (imageHeight > 0) {
                    float w = imageWidth;
                    float h = imageHeight;
                    float imageRatio = w / h;
                    float fitWidth = w;
                    float fitHeight = h;
                    // An image proportionally wider than the display is limited by width,
                    // otherwise by height. The size is only ever shrunk to the display, never
                    // enlarged past the image's own size, and the other side follows from the
                    // image ratio. Example: a 1080x1920 display (ratio 0.5625) and a 1200x800
                    // image (ratio 1.5) give width 1080, height 720, area 777600.
                    if (displayRatio < imageRatio) {
                        if (fitWidth > displayWidth) {
                            fitWidth = displayWidth;
                        }
                        fitHeight = fitWidth / imageRatio;
                    } else {
                        if (fitHeight > displayHeight) {
                            fitHeight = displayHeight;
                        }
                        fitWidth = fitHeight * imageRatio;
                    }
                    float area = fitWidth * fitHeight;
                    // Continuing the example, a following 600x900 image fits at its own size with
                    // area 540000, which is not larger, so the loop breaks and the 1200x800 image
                    // is returned. An equal area also stops the scan.
                    if (!(area > bestArea)) {
                        break;
                    }
                    best = candidate;
                    bestArea = area;
                }
            }
        }
        return best;
    }

    /**
     * Gathers one interstitial banner's images and passes them to S_2, tagged with the slot id and
     * banner id. AdIconCallback banners fail only when a required video has no data;
     * ImageInterstitialBanner needs a chosen portrait or landscape image with data. PromoAd always
     * succeeds, and any other class fails.
     */
    public static boolean handleAd(Context context, AdSlot adSlot, BaseBannerData bannerData) {
        if (bannerData instanceof AdIconCallback) {
            AdIconCallback adIconCallback = (AdIconCallback) bannerData;
            ArrayList images = new ArrayList();
            UnlockStateChecker unlockStateChecker = adIconCallback.mediaData;
            if (unlockStateChecker != null) {
                ImageData previewImage = unlockStateChecker.previewImage;
                if (previewImage != null) {
                    images.add(previewImage);
                }
                VideoData videoData = (VideoData) unlockStateChecker.media;
                // Only a video with cacheEnabled is handed to j0_2, and only then is its data
                // checked. A required video whose data is still null after a(context) rejects the
                // whole banner before any image is passed on.
                if (videoData != null && videoData.cacheEnabled) {
                    ArrayList videos = new ArrayList();
                    videos.add(videoData);
                    new com.my.target.j0_2(videos).a(context);
                    if (videoData.data == null && adIconCallback.videoRequired) {
                        return false;
                    }
                }
            }
            ImageData image = adIconCallback.image;
            if (image != null) {
                images.add(image);
            }
            ImageData icon = adIconCallback.icon;
            if (icon != null) {
                images.add(icon);
            }
            ImageData extraImage = adIconCallback.extraImage;
            if (extraImage != null) {
                images.add(extraImage);
            }
            ImageData backgroundImage = adIconCallback.backgroundImage;
            if (backgroundImage != null) {
                images.add(backgroundImage);
            }
            com.my.target.d_2 adChoices = adIconCallback.adChoices;
            if (adChoices != null) {
                images.add(adChoices.a);
            }
            ImageData optionsImage = adIconCallback.options.image;
            if (optionsImage != null) {
                images.add(optionsImage);
            }
            ArrayList cards = adIconCallback.cards;
            if (!cards.isEmpty()) {
                Iterator it = cards.iterator();
                while (it.hasNext()) {
                    ImageData cardImage = ((InterstitialCard) it.next()).image;
                    if (cardImage != null) {
                        images.add(cardImage);
                    }
                }
            }
            BaseBannerData endBanner = adIconCallback.endBanner;
            // The end banner goes through this same method recursively. If it fails, it is dropped
            // by clearing the field, but the outer banner still succeeds.
            if (endBanner != null && !handleAd(context, adSlot, endBanner)) {
                adIconCallback.endBanner = null;
            }
            // When no image was found nothing is passed on, and the branch still falls through to
            // return true.
            if (images.size() > 0) {
                com.my.target.S_2 imageCache = new com.my.target.S_2(images);
                int slotId = adSlot.slotId;
                String bannerId = adIconCallback.bannerId;
                imageCache.c = slotId;
                imageCache.d = bannerId;
                imageCache.c(context);
            }
        } else if (bannerData instanceof ImageInterstitialBanner) {
            ImageInterstitialBanner imageBanner = (ImageInterstitialBanner) bannerData;
            ArrayList images = new ArrayList();
            Point screenSize = ScreenUtils.getScreenSize(context);
            imageBanner.getClass();
            // Portrait images are measured with the shorter screen side as width and landscape
            // images with the longer, so the choice does not depend on the current orientation.
            // Each chosen image is also stored back on the banner.
            ImageData portraitImage = findBestFitImage(new ArrayList(imageBanner.portraitImages), Math.min(screenSize.x, screenSize.y), Math.max(screenSize.x, screenSize.y));
            if (portraitImage != null) {
                images.add(portraitImage);
                imageBanner.portraitImage = portraitImage;
            }
            ImageData extraImage = imageBanner.extraImage;
            ImageData landscapeImage = findBestFitImage(new ArrayList(imageBanner.landscapeImages), Math.max(screenSize.x, screenSize.y), Math.min(screenSize.x, screenSize.y));
            if (landscapeImage != null) {
                images.add(landscapeImage);
                imageBanner.landscapeImage = landscapeImage;
            }
            // The extra image is passed on only when at least one orientation produced an image.
            if (portraitImage != null || landscapeImage != null) {
                if (extraImage != null) {
                    images.add(extraImage);
                }
            }
            com.my.target.d_2 adChoices = imageBanner.adChoices;
            if (adChoices != null) {
                images.add(adChoices.a);
            }
            if (images.size() > 0) {
                com.my.target.S_2 imageCache = new com.my.target.S_2(images);
                int slotId = adSlot.slotId;
                String bannerId = imageBanner.bannerId;
                imageCache.c = slotId;
                imageCache.d = bannerId;
                imageCache.c(context);
                // Success needs at least one chosen image whose getData() is non-null after
                // c(context). For example, a portrait with null data plus a landscape with data
                // gives true, while a list holding only the ad choices image gives false.
                return (portraitImage == null || portraitImage.getData() == null) ? landscapeImage != null && landscapeImage.getData() != null : true;
            }
            // With no images of any kind, nothing is passed on and the banner fails.
            return false;
        } else {
            if (!(bannerData instanceof PromoAd)) {
                return false;
            }
            PromoAd promoAd = (PromoAd) bannerData;
            ArrayList images = new ArrayList();
            com.my.target.d_2 adChoices = promoAd.adChoices;
            if (adChoices != null) {
                images.add(adChoices.a);
            }
            ImageData extraImage = promoAd.extraImage;
            if (extraImage != null) {
                images.add(extraImage);
            }
            // Unlike the other branches, S_2 is built and c(context) is called even when the list
            // is empty.
            com.my.target.S_2 imageCache = new com.my.target.S_2(images);
            int slotId = adSlot.slotId;
            String bannerId = promoAd.bannerId;
            imageCache.c = slotId;
            imageCache.d = bannerId;
            imageCache.c(context);
        }
        return true;
    }

    @Override // ad.parser.AbstractSerialEncoder
    public final AdSection bindAdView(AdSection section, AdSlot adSlot, BillingCallbacks billingCallbacks, Context context) {
        switch (this.type) {
            case 0:
                BaseBannerData banner = ((InterstitialSection) section).banner;
                // A section with no banner is still returned when its mediation config lists at
                // least one network. With no mediation or an empty network list, it reports NO_AD.
                if (banner == null) {
                    MediationConfig mediation = ((InterstitialSection) section).mediation;
                    if (mediation == null || ((ArrayList) mediation.networks).isEmpty()) {
                        billingCallbacks.attach(AdErrorInfo.NO_AD);
                        return null;
                    }
                    return section;
                }
                if (handleAd(context, adSlot, banner)) {
                    return section;
                }
                // A banner that handleAd rejects makes the whole section fail with LOAD_FAILED.
                billingCallbacks.attach(AdErrorInfo.LOAD_FAILED);
                return null;
            default:
                NativeSection nativeSection = (NativeSection) section;
                nativeSection.getClass();
                ArrayList banners = new ArrayList(nativeSection.banners);
                // With no banners, the section survives only when mediation lists networks;
                // otherwise it reports NO_AD and returns null.
                if (banners.isEmpty()) {
                    MediationConfig nativeMediation = nativeSection.mediation;
                    if (nativeMediation == null || ((ArrayList) nativeMediation.networks).isEmpty()) {
                        billingCallbacks.attach(AdErrorInfo.NO_AD);
                        return null;
                    }
                } else {
                    ArrayList images = new ArrayList();
                    ArrayList videos = new ArrayList();
                    int cachePolicy = adSlot.cachePolicy;
                    // cachePolicy 0 passes on both images and videos, 1 only images, and 2 only
                    // videos; any other value passes on neither (see the video check below).
                    boolean cacheImages = cachePolicy == 0 || cachePolicy == 1;
                    Iterator it = banners.iterator();
                    while (it.hasNext()) {
                        NativeBanner nativeBanner = (NativeBanner) it.next();
                        UnlockStateChecker unlockStateChecker = nativeBanner.mediaData;
                        if (unlockStateChecker != null) {
                            VideoData videoData = (VideoData) unlockStateChecker.media;
                            if (videoData != null && ((cachePolicy == 0 || cachePolicy == 2) && videoData.cacheEnabled)) {
                                videos.add(videoData);
                            }
                        }
                        ImageData image = nativeBanner.image;
                        if (image != null) {
                            // prepare() runs on every image, icon, card image and ad choices image
                            // whatever the policy; only adding them to the list depends on
                            // cacheImages.
                            image.prepare();
                            if (cacheImages) {
                                images.add(image);
                            }
                        }
                        ImageData icon = nativeBanner.icon;
                        if (icon != null) {
                            icon.prepare();
                            if (cacheImages) {
                                images.add(icon);
                            }
                        }
                        int size = nativeBanner.getCards().size();
                        for (int index = 0; index < size; index++) {
                            ImageData cardImage = ((NativeCard) nativeBanner.getCards().get(index)).image;
                            if (cardImage != null) {
                                cardImage.prepare();
                                if (cacheImages) {
                                    images.add(cardImage);
                                }
                            }
                        }
                        com.my.target.d_2 adChoices = nativeBanner.adChoices;
                        if (adChoices != null) {
                            ImageData adChoicesImage = adChoices.a;
                            adChoicesImage.prepare();
                            if (cacheImages) {
                                images.add(adChoicesImage);
                            }
                        }
                        ImageData extraIcon = nativeBanner.extraIcon;
                        if (extraIcon != null) {
                            // The extra icon is added regardless of cachePolicy and without
                            // prepare().
                            images.add(extraIcon);
                        }
                    }
                    if (images.size() > 0) {
                        com.my.target.S_2 imageCache = new com.my.target.S_2(images);
                        imageCache.c = adSlot.slotId;
                        // Native images carry the slot id and a null banner id, unlike the
                        // interstitial path.
                        imageCache.d = null;
                        imageCache.c(context);
                    }
                    if (videos.size() > 0) {
                        new com.my.target.j0_2(videos).a(context);
                    }
                }
                // Reached for non-empty banner lists and for empty lists with mediation networks;
                // no error is reported here.
                return section;
        }
    }
}

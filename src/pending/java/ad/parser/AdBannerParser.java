/*
 * Turns an ad server JSON object into banner data and, for promo banners, chooses the view that
 * will show it. parseAd dispatches on the "type" field to an image branch ("banner" or
 * "fullscreen"), an HTML branch or a promo branch, and each branch first runs parseCommonSettings,
 * which fills shared settings through the AdCommonParser and copies the banner's reportErrors flag
 * onto this parser. A promo banner gets cards, or, when no card survives, a video through
 * parseVideoBanner and an end card through a recursive parseAd. Failures go to the ParseCallback
 * as AdLoadError values and, while reportErrors is set, to reportError or reportRequiredField,
 * which send an AppContainer. Non-null Boolean values in the config win over the matching JSON
 * keys.
 */
package ad.parser;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.image.ImageData;
import app.image.VideoData;

import callback.ParseCallback;
import db.EntityDbHelper;
import logging.AppLogger;
import player.HlsSupport;

import com.my.target.f0_2;
import com.my.target.n8;
import com.my.target.t4_2;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds its collaborators in Object-typed fields so the two constructors can store different
 * kinds; each method casts them back to the type it needs, for example createView casts jsonParser
 * to BannerMediaLoader.
 */
public final class AdBannerParser {
    /**
     * An AdConfig2 or a PromoStyle, depending on the constructor; the parse methods read overrides
     * from it that take priority over JSON values.
     */
    public final Object config;

    public final Context context;
    /**
     * Starts true and is overwritten by parseCommonSettings and parseVideoBanner with the flag of
     * the data just parsed; reportError and reportRequiredField send nothing while it is false.
     */
    public boolean reportErrors;

    public final Object slot;
    /**
     * An AdCommonParser from the first constructor or a BannerMediaLoader from the second; every
     * parse step that fills common settings goes through it.
     */
    public final Object jsonParser;

    /**
     * Builds one AdCommonParser (created with variant 0) that all parse methods share; the variant
     * argument only affects the statistics parser mode below.
     */
    public AdBannerParser(AdConfig2 adConfig2, AdSlot adSlot, Context context, int variant) {
        this.reportErrors = true;
        this.config = adConfig2;
        this.slot = adSlot;
        this.context = context;
        AdCommonParser commonParser = new AdCommonParser(adConfig2, adSlot, context, 0);
        this.jsonParser = commonParser;
        // every variant except 1 switches the statistics parser to mode 2
        if (variant != 1) {
            ((StatisticsParser) commonParser.statisticsParser).mode = 2;
        }
    }

    /**
     * Returns null when the banner cannot be used: an image banner with no kept image, an HTML
     * banner without source, or an unknown type (a missing "type" reads as "" and lands in
     * default); the promo branch always returns its data, even with no cards and no video.
     */
    public BaseBannerData parseAd(JSONObject json, String mraidScript, ParseCallback parseCallback) {
        String type = json.optString("type", "");
        AdSlot adSlot = (AdSlot) this.slot;
        AdConfig2 adConfig2 = (AdConfig2) this.config;
        switch (type) {
            case "banner":
            case "fullscreen": {
                InterstitialBannerData interstitialBannerData = new InterstitialBannerData();
                parseCommonSettings(json, interstitialBannerData);
                // A separate image parser is used for the image entries; its reportErrors is
                // copied from the banner after parseCommonSettings has set it, so image errors
                // follow the banner's own flag.
                ImageBannerParser imageBannerParser = new ImageBannerParser(adConfig2, adSlot, this.context);
                imageBannerParser.reportErrors = interstitialBannerData.reportErrors;
                JSONArray portraitArray = json.optJSONArray("portrait");
                JSONArray landscapeArray = json.optJSONArray("landscape");
                boolean hasImages;
                // The else branch covers both arrays being absent or empty; arrays that have
                // entries can still yield no images when every entry is not an object or
                // parseImage returns null.
                if ((portraitArray != null && portraitArray.length() > 0) || (landscapeArray != null && landscapeArray.length() > 0)) {
                    ArrayList<ImageData> portraitImages = interstitialBannerData.portraitImages;
                    if (portraitArray != null) {
                        int length = portraitArray.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject imageJson = portraitArray.optJSONObject(i);
                            if (imageJson != null) {
                                ImageData imageData = imageBannerParser.parseImage(imageJson, interstitialBannerData.id);
                                if (imageData != null) {
                                    portraitImages.add(imageData);
                                }
                            }
                        }
                    }
                    ArrayList<ImageData> landscapeImages = interstitialBannerData.landscapeImages;
                    if (landscapeArray != null) {
                        int length = landscapeArray.length();
                        for (int i = 0; i < length; i++) {
                            JSONObject imageJson = landscapeArray.optJSONObject(i);
                            if (imageJson != null) {
                                ImageData imageData = imageBannerParser.parseImage(imageJson, interstitialBannerData.id);
                                if (imageData != null) {
                                    landscapeImages.add(imageData);
                                }
                            }
                        }
                    }
                    // Either list being non-empty counts; for example two portrait entries that
                    // both fail plus one valid landscape entry give hasImages true.
                    hasImages = !(new ArrayList<>(landscapeImages).isEmpty() && new ArrayList<>(portraitImages).isEmpty());
                    // When no image was kept, onError(NO_IMAGES) is called and the missing images
                    // are reported.
                    if (!hasImages) {
                        parseCallback.onError(AdLoadError.NO_IMAGES);
                        imageBannerParser.reportRequiredField("No images in InterstitialAdImageBanner", interstitialBannerData.id);
                    }
                } else {
                    parseCallback.onError(AdLoadError.NO_IMAGES);
                    imageBannerParser.reportRequiredField("No images in InterstitialAdImageBanner", interstitialBannerData.id);
                    hasImages = false;
                }
                if (hasImages) {
                    return interstitialBannerData;
                }
                break;
            }
            case "html": {
                HtmlBannerData htmlBannerData = new HtmlBannerData();
                parseCommonSettings(json, htmlBannerData);
                // parseHtml also receives the callback, so it can report its own problems before
                // the empty check below.
                String html = AdCommonParser.parseHtml(json, parseCallback);
                if (TextUtils.isEmpty(html)) {
                    parseCallback.onError(AdLoadError.NO_HTML_SOURCE);
                    reportRequiredField("Banner with type 'html' has no source field", htmlBannerData.id);
                    break;
                }
                // The MRAID wrapping runs only when a script was passed in and parseMraid returns
                // non-null; only then does the type change to "mraid" and the wrapped HTML replace
                // the plain one.
                if (!TextUtils.isEmpty(mraidScript)) {
                    String mraidHtml = AdCommonParser.parseMraid(mraidScript, html);
                    if (mraidHtml != null) {
                        htmlBannerData.type = "mraid";
                        html = mraidHtml;
                    }
                }
                // With an htmlTemplate set, the source stored is f0_2.b applied to the HTML;
                // without one, the HTML is stored as it is.
                String source = htmlBannerData.htmlTemplate != null ? f0_2.b(html) : html;
                htmlBannerData.forceWebMediaPlayback = json.optBoolean("forceWebMediaPlayback");
                htmlBannerData.source = source;
                // A missing "timeToReward" keeps the value the banner already had.
                htmlBannerData.timeToReward = (float) json.optDouble("timeToReward", htmlBannerData.timeToReward);
                return htmlBannerData;
            }
            case "promo": {
                PromoData promoData = new PromoData();
                parseCommonSettings(json, promoData);
                JSONObject styleJson = json.optJSONObject("styleSettings");
                if (styleJson != null) {
                    PromoStyle styleSettings = promoData.styleSettings;
                    // Each color is read with its current value as the fallback, so a key missing
                    // from styleSettings leaves that default untouched.
                    styleSettings.ctaButtonColor = AbstractSerialEncoder.optColor(styleSettings.ctaButtonColor, "ctaButtonColor", styleJson);
                    styleSettings.ctaButtonTouchColor = AbstractSerialEncoder.optColor(styleSettings.ctaButtonTouchColor, "ctaButtonTouchColor", styleJson);
                    styleSettings.ctaButtonTextColor = AbstractSerialEncoder.optColor(styleSettings.ctaButtonTextColor, "ctaButtonTextColor", styleJson);
                    styleSettings.backgroundColor = AbstractSerialEncoder.optColor(styleSettings.backgroundColor, "backgroundColor", styleJson);
                    styleSettings.textColor = AbstractSerialEncoder.optColor(styleSettings.textColor, "textColor", styleJson);
                    // the title color falls back to the text color
                    styleSettings.titleTextColor = AbstractSerialEncoder.optColor(styleSettings.textColor, "titleTextColor", styleJson);
                    styleSettings.domainTextColor = AbstractSerialEncoder.optColor(styleSettings.domainTextColor, "domainTextColor", styleJson);
                    styleSettings.progressBarColor = AbstractSerialEncoder.optColor(styleSettings.progressBarColor, "progressBarColor", styleJson);
                    styleSettings.barColor = AbstractSerialEncoder.optColor(styleSettings.barColor, "barColor", styleJson);
                    // Values outside 0..1 are ignored rather than clamped; for example 1.5 keeps
                    // the previous alpha, while 0.4 is stored.
                    float barOverlayAlpha = (float) styleJson.optDouble("barOverlayAlpha", styleSettings.barOverlayAlpha);
                    if (0.0f <= barOverlayAlpha && barOverlayAlpha <= 1.0f) {
                        styleSettings.barOverlayAlpha = barOverlayAlpha;
                    }
                    // The store icon is replaced only when a non-empty link is given.
                    String storeIcon = styleJson.optString("storeIcon");
                    if (!TextUtils.isEmpty(storeIcon)) {
                        styleSettings.storeIcon = new ImageData(storeIcon);
                    }
                }
                int styleOverride = adConfig2.styleOverride;
                // A positive styleOverride in the config wins outright, for example 3 gives style
                // 3 whatever the JSON says; zero or below falls back to the JSON "style" or the
                // existing value.
                promoData.style = styleOverride <= 0 ? json.optInt("style", promoData.style) : styleOverride;
                // When "closeOnClick" is missing the fallback is false if a video is already
                // attached, otherwise the current value.
                promoData.closeOnClick = json.optBoolean("closeOnClick", promoData.video != null ? false : promoData.closeOnClick);
                promoData.videoRequired = json.optBoolean("videoRequired", promoData.videoRequired);
                JSONArray cardsArray = json.optJSONArray("cards");
                ArrayList cards = promoData.cards;
                parseCards:
                if (cardsArray != null) {
                    // cards are shown in a RecyclerView, so they are skipped when it is missing
                    try {
                        // A failed lookup jumps past the loop, leaving cards empty, which lets the
                        // video branch below run instead.
                        Class.forName(RecyclerView.class.getName());
                    } catch (Throwable th) {
                        AppLogger.e(null, "UiUtils: RecyclerView doesn't exist, add RecyclerView dependency to show cards");
                        break parseCards;
                    }
                    int length = cardsArray.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject cardJson = cardsArray.optJSONObject(i);
                        if (cardJson != null) {
                            // A card starts as a copy of the promo's settings, and parseSettings
                            // then overrides whatever the card JSON itself provides.
                            CardData cardData = new CardData();
                            cardData.id = promoData.id;
                            cardData.text = promoData.text;
                            cardData.mode = promoData.mode;
                            cardData.ctaEnabled = promoData.ctaEnabled;
                            cardData.headerEnabled = promoData.headerEnabled;
                            cardData.progressEnabled = promoData.progressEnabled;
                            cardData.timeout = promoData.timeout;
                            cardData.skipEnabled = promoData.skipEnabled;
                            cardData.orientation = promoData.orientation;
                            cardData.sectionId = promoData.sectionId;
                            cardData.repeatCount = promoData.repeatCount;
                            cardData.buttonStyle = promoData.buttonStyle;
                            cardData.maxTime = promoData.maxTime;
                            cardData.scope = promoData.scope;
                            cardData.orientation = promoData.orientation;
                            ((AdCommonParser) this.jsonParser).parseSettings(cardJson, cardData);
                            // The title is hidden only when the key is absent; a present but empty
                            // title still counts as present.
                            if (!cardJson.has("title")) {
                                cardData.hideTitle = true;
                            }
                            // A card is kept only with a non-empty tracking link and an image;
                            // each rejection is reported against the promo id and the card is
                            // dropped. Only kept cards take "cardID" as their id.
                            if (TextUtils.isEmpty(cardData.trackingLink)) {
                                reportRequiredField("no tracking link in interstitialAdCard", promoData.id);
                                cardData = null;
                            } else if (cardData.imageData != null) {
                                cardData.id = cardJson.optString("cardID", cardData.id);
                            } else {
                                reportRequiredField("no image in interstitialAdCard", promoData.id);
                                cardData = null;
                            }
                            if (cardData != null) {
                                cards.add(cardData);
                            }
                        }
                    }
                }
                // Video and end card are parsed only when no card was kept; a promo therefore
                // never ends up with both cards and a video.
                if (cards.isEmpty()) {
                    JSONObject videoJson = json.optJSONObject("video");
                    if (videoJson != null) {
                        UnlockStateChecker unlockStateChecker = new UnlockStateChecker();
                        unlockStateChecker.id = promoData.id;
                        unlockStateChecker.reportErrors = promoData.reportErrors;
                        // A fresh parser is used so that parseVideoBanner's write of reportErrors
                        // changes that parser's flag, not this one's; a false result leaves
                        // promoData.video unset.
                        if (new AdBannerParser(adConfig2, adSlot, this.context, 0).parseVideoBanner(videoJson, unlockStateChecker)) {
                            Statistics statistics = unlockStateChecker.statistics;
                            // The video statistics get their duration only when they are
                            // non-empty.
                            if (!statistics.isEmpty()) {
                                statistics.setDuration(promoData.viewDuration, unlockStateChecker.duration);
                            }
                            promoData.video = unlockStateChecker;
                            // Close settings are taken from the video only for autoplay videos;
                            // otherwise the promo keeps its own.
                            if (unlockStateChecker.autoplay) {
                                promoData.allowClose = unlockStateChecker.allowClose;
                                promoData.allowCloseDelay = unlockStateChecker.allowCloseDelay;
                            }
                        }
                        // The end card is parsed only inside the video branch and goes through
                        // parseAd again, so any supported type works; an unsupported one calls
                        // onError(UNSUPPORTED_TYPE) and stores null.
                        JSONObject endCardJson = json.optJSONObject("endcard");
                        if (endCardJson != null) {
                            BaseBannerData endCard = parseAd(endCardJson, mraidScript, parseCallback);
                            // An end card with an empty id takes the promo's id.
                            if (endCard != null && endCard.id.length() == 0) {
                                endCard.id = promoData.id;
                            }
                            promoData.endCard = endCard;
                        }
                    }
                }
                String adIconLink = json.optString("adIconLink");
                // The click link is read only when an icon link exists; a missing click link
                // becomes "".
                if (!TextUtils.isEmpty(adIconLink)) {
                    promoData.adIcon = new ImageData(adIconLink);
                    promoData.adIconClickLink = json.optString("adIconClickLink");
                }
                return promoData;
            }
            default:
                parseCallback.onError(AdLoadError.UNSUPPORTED_TYPE);
                break;
        }
        return null;
    }

    /**
     * Picks the view from the parsed data: cards win over video, and video wins over the static
     * view. All three views receive jsonParser cast to BannerMediaLoader, which is what the
     * PromoStyle constructor creates.
     */
    public AdBannerView createView(PromoData promoData, n8 adListener, AdController adController, FrameLayout frameLayout, t4_2 adTracker) {
        AdBannerView bannerView;
        if (!promoData.cards.isEmpty()) {
            // Only the first card's hideTitle is used for the whole card view.
            boolean hideTitle = ((CardData) promoData.cards.get(0)).hideTitle;
            return new CardBannerView(hideTitle, adListener, adController, adTracker, frameLayout, (BannerMediaLoader) this.jsonParser, this.context);
        }
        if (promoData.video != null) {
            // The video layout has its child views added here in this fixed order, ending with the
            // controller.
            BannerAdLayout bannerAdLayout = new BannerAdLayout(adListener, adController, adTracker, frameLayout, (BannerMediaLoader) this.jsonParser, this.context);
            bannerAdLayout.addView(bannerAdLayout.videoContainer);
            bannerAdLayout.addView(bannerAdLayout.ctaButton);
            bannerAdLayout.addView(bannerAdLayout.domainText);
            bannerAdLayout.addView(bannerAdLayout.closeButton);
            bannerAdLayout.addView(adController);
            bannerView = bannerAdLayout;
        } else {
            bannerView = new StaticBannerView(adListener, adController, adTracker, frameLayout, (BannerMediaLoader) this.jsonParser, this.context);
        }
        return bannerView;
    }

    /**
     * Sends only while reportErrors is true; the report carries the slot id, the given source id
     * and the config's adId, or defaultAdId when adId is null.
     */
    public void reportRequiredField(String detail, String sourceId) {
        if (this.reportErrors) {
            AdConfig2 adConfig2 = (AdConfig2) this.config;
            String bannerId = adConfig2.adId;
            AppContainer appContainer = new AppContainer("Required field");
            appContainer.detail = detail;
            appContainer.slotId = ((AdSlot) this.slot).id;
            appContainer.sourceId = sourceId;
            if (bannerId == null) {
                bannerId = adConfig2.defaultAdId;
            }
            appContainer.bannerId = bannerId;
            appContainer.send(this.context);
        }
    }

    /**
     * Same as reportRequiredField except that the caller chooses the error type, such as "Bad
     * value" or "Required field".
     */
    public void reportError(String errorType, String detail, String sourceId) {
        if (this.reportErrors) {
            AdConfig2 adConfig2 = (AdConfig2) this.config;
            String bannerId = adConfig2.adId;
            AppContainer appContainer = new AppContainer(errorType);
            appContainer.detail = detail;
            appContainer.slotId = ((AdSlot) this.slot).id;
            appContainer.sourceId = sourceId;
            if (bannerId == null) {
                bannerId = adConfig2.defaultAdId;
            }
            appContainer.bannerId = bannerId;
            appContainer.send(this.context);
        }
    }

    /**
     * Must run before any error report for this banner, because it sets reportErrors from the data
     * that parseSettings just filled.
     */
    public void parseCommonSettings(JSONObject json, BaseBannerData baseBannerData) {
        ((AdCommonParser) this.jsonParser).parseSettings(json, baseBannerData);
        this.reportErrors = baseBannerData.reportErrors;
        Boolean allowBackButton = ((AdConfig2) this.config).allowBackButton;
        // A non-null allowBackButton in the config replaces the JSON value; when it is null the
        // JSON key is read with the current value as fallback.
        baseBannerData.allowBackButton = allowBackButton != null ? allowBackButton.booleanValue() : json.optBoolean("allowBackButton", baseBannerData.allowBackButton);
        baseBannerData.allowCloseDelay = (float) json.optDouble("allowCloseDelay", baseBannerData.allowCloseDelay);
        String closeIcon = json.optString("close_icon_hd");
        // An empty or missing "close_icon_hd" leaves closeIcon as it was.
        if (TextUtils.isEmpty(closeIcon)) {
            return;
        }
        baseBannerData.closeIcon = new ImageData(closeIcon);
    }

    /**
     * Returns true when the video can be used: either its type is "statistics", or it has a
     * positive duration and at least one acceptable media file that selectBestQuality picks. Each
     * check after parseSettings reports through reportError under the flag copied from the video.
     */
    public boolean parseVideoBanner(JSONObject json, UnlockStateChecker unlockStateChecker) {
        AdCommonParser commonParser = (AdCommonParser) this.jsonParser;
        commonParser.parseSettings(json, unlockStateChecker);
        this.reportErrors = unlockStateChecker.reportErrors;
        // A "statistics" video skips the duration, player, companion and media file checks
        // entirely and is accepted after its points are checked.
        if ("statistics".equals(unlockStateChecker.type)) {
            parsePoints(json, unlockStateChecker);
            return true;
        }
        float duration = unlockStateChecker.duration;
        // Zero or negative duration rejects the video; for example duration 0 reports "wrong
        // videoBanner duration 0.0" and returns false.
        if (duration <= 0.0f) {
            reportError("Bad value", "wrong videoBanner duration " + duration, unlockStateChecker.id);
            return false;
        }
        // Unlike the other texts, the close text falls back to the literal "Close" rather than the
        // existing value.
        unlockStateChecker.closeActionText = json.optString("closeActionText", "Close");
        unlockStateChecker.replayActionText = json.optString("replayActionText", unlockStateChecker.replayActionText);
        unlockStateChecker.closeDelayActionText = json.optString("closeDelayActionText", unlockStateChecker.closeDelayActionText);
        AdConfig2 adConfig2 = (AdConfig2) this.config;
        Boolean automute = adConfig2.automute;
        unlockStateChecker.automute = automute != null ? automute.booleanValue() : json.optBoolean("automute", unlockStateChecker.automute);
        unlockStateChecker.showPlayerControls = json.optBoolean("showPlayerControls", unlockStateChecker.showPlayerControls);
        Boolean autoplay = adConfig2.autoplay;
        unlockStateChecker.autoplay = autoplay != null ? autoplay.booleanValue() : json.optBoolean("autoplay", unlockStateChecker.autoplay);
        unlockStateChecker.hasCtaButton = json.optBoolean("hasCtaButton", unlockStateChecker.hasCtaButton);
        parsePoints(json, unlockStateChecker);
        Boolean allowClose = adConfig2.allowClose;
        unlockStateChecker.allowClose = allowClose != null ? allowClose.booleanValue() : json.optBoolean("allowClose", unlockStateChecker.allowClose);
        Boolean hasPause = adConfig2.hasPause;
        unlockStateChecker.hasPause = hasPause != null ? hasPause.booleanValue() : json.optBoolean("hasPause", unlockStateChecker.hasPause);
        Boolean allowReplay = adConfig2.allowReplay;
        unlockStateChecker.allowReplay = allowReplay != null ? allowReplay.booleanValue() : json.optBoolean("allowReplay", unlockStateChecker.allowReplay);
        float allowCloseDelay = adConfig2.allowCloseDelay;
        // A config delay of zero or more wins, for example 2.5 gives 2.5; a negative value such as
        // -1 (or NaN) falls back to the JSON "allowCloseDelay" or the current value.
        unlockStateChecker.allowCloseDelay = !(allowCloseDelay >= 0.0f) ? (float) json.optDouble("allowCloseDelay", unlockStateChecker.allowCloseDelay) : allowCloseDelay;
        JSONObject shoppableJson = json.optJSONObject("shoppable");
        parseShoppable:
        if (shoppableJson != null) {
            String source = shoppableJson.optString("src");
            // An empty source is only logged, not reported, and the rest of the shoppable block is
            // skipped.
            if (TextUtils.isEmpty(source)) {
                AppLogger.e(null, "CommonVideoParser: encoded shoppable source is empty or null");
            } else {
                // the source is only checked to be valid Base64
                try {
                    new String(Base64.decode(source, 0));
                } catch (Throwable th) {
                    AppLogger.e(null, "CommonVideoParser: shoppable source parsing is ended with exception - " + th);
                    reportError("Bad value", "Shoppable banner has invalid or empty source", unlockStateChecker.id);
                    break parseShoppable;
                }
                int interactionTimeout;
                // A missing timeout is reported and replaced by 2; a negative one, for example -5,
                // is also reported and replaced by 2.
                if (shoppableJson.has("interactionTimeout")) {
                    interactionTimeout = shoppableJson.optInt("interactionTimeout");
                } else {
                    reportError("Bad value", "Shoppable banner hasn't interactionTimeout", unlockStateChecker.id);
                    interactionTimeout = 2;
                }
                if (interactionTimeout < 0) {
                    reportError("Bad value", "Shoppable banner has invalid interactionTimeout", unlockStateChecker.id);
                    interactionTimeout = 2;
                }
                Math.min(interactionTimeout, unlockStateChecker.duration);
                AdBannerData shoppableData = new ShoppableData();
                shoppableData.type = "shoppable";
                commonParser.parseSettings(shoppableJson, shoppableData);
            }
        }
        JSONObject shoppableAdsJson = json.optJSONObject("shoppableAdsData");
        AdSlot adSlot = (AdSlot) this.slot;
        parseShoppableAds:
        if (shoppableAdsJson != null) {
            String id = unlockStateChecker.id;
            Statistics statistics = new Statistics();
            StatisticsParser statisticsParser = new StatisticsParser(adConfig2, adSlot, this.context);
            // Block-level statistics are parsed only when the key exists; the show-stat check at
            // the end also runs only in that case.
            boolean hasStatistics = shoppableAdsJson.has("statistics");
            if (hasStatistics) {
                statisticsParser.parseStatistics(statistics, shoppableAdsJson, id, -1.0f);
            }
            JSONArray itemsArray = shoppableAdsJson.optJSONArray("items");
            if (itemsArray == null) {
                AppLogger.e(null, "ShoppableAdsDataParser: can't parse – ShoppableAdItems'");
            } else {
                int length = itemsArray.length();
                if (length == 0) {
                    AppLogger.e(null, "ShoppableAdsDataParser: can't parse – shoppableAdItems size is 0");
                } else {
                    ArrayList items = new ArrayList();
                    for (int i = 0; i < length; i++) {
                        JSONObject itemJson = itemsArray.optJSONObject(i);
                        if (itemJson == null) {
                            AppLogger.e(null, "ShoppableAdsDataParser: can't parse – hasn't shoppableItemJson");
                            continue;
                        }
                        EntityDbHelper item;
                        try {
                            // getString throws when a key is missing, which lands in the catch
                            // below; a present but empty value is logged here instead. All four of
                            // url, id, picture and text must be non-empty.
                            if (TextUtils.isEmpty(itemJson.getString("url"))) {
                                AppLogger.e(null, "ShoppableAdsDataParser: can't parse ShoppableAdsItem – hasn't url");
                                item = null;
                            } else if (TextUtils.isEmpty(itemJson.getString("id"))) {
                                AppLogger.e(null, "ShoppableAdsDataParser: can't parse ShoppableAdsItem – hasn't id");
                                item = null;
                            } else if (TextUtils.isEmpty(itemJson.getString("picture"))) {
                                AppLogger.e(null, "ShoppableAdsDataParser: can't parse ShoppableAdsItem – hasn't picture");
                                item = null;
                            } else if (TextUtils.isEmpty(itemJson.getString("text"))) {
                                AppLogger.e(null, "ShoppableAdsDataParser: can't parse ShoppableAdsItem – hasn't text");
                                item = null;
                            } else {
                                if (itemJson.has("oldPrice")) {
                                    itemJson.getString("oldPrice");
                                }
                                if (itemJson.has("price")) {
                                    itemJson.getString("price");
                                }
                                if (itemJson.has("deeplink")) {
                                    itemJson.getString("deeplink");
                                }
                                if (itemJson.has("deeplink_fallback_url")) {
                                    itemJson.getString("deeplink_fallback_url");
                                }
                                statisticsParser.parseStatistics(new Statistics(), itemJson, id, -1.0f);
                                item = new EntityDbHelper(0);
                            }
                        } catch (Throwable th) {
                            // Any exception while reading the item is logged and the item is
                            // treated as broken.
                            androidx.core.view.d_2.w(th, new StringBuilder("ShoppableAdsDataParser: can't parse ShoppableAdsItem – "), null);
                            item = null;
                        }
                        if (item == null) {
                            // one broken item stops the whole list
                            AppLogger.e(null, "ShoppableAdsDataParser: can't parse shoppableAdsItem");
                            // Leaving the labelled block skips the remaining items and the checks
                            // after the loop.
                            break parseShoppableAds;
                        }
                        items.add(item);
                    }
                    if (items.size() == 0) {
                        AppLogger.e(null, "ShoppableAdsDataParser: can't parse – no one valid shoppableAdItem");
                    } else if (hasStatistics && statistics.getStats("shoppableAdsItemShow").size() == 0 && statistics.getStats("show").size() == 0) {
                        AppLogger.e(null, "ShoppableAdsDataParser: hasn't show stat'");
                    }
                }
            }
        }
        JSONArray companionsArray = json.optJSONArray("companionAds");
        if (companionsArray != null) {
            int length = companionsArray.length();
            for (int i = 0; i < length; i++) {
                JSONObject companionJson = companionsArray.optJSONObject(i);
                if (companionJson != null) {
                    String id = unlockStateChecker.id;
                    CompanionData companionData = new CompanionData();
                    commonParser.parseSettings(companionJson, companionData);
                    // A companion with zero width or height is reported as a required field and
                    // dropped; a missing key reads as 0, so it is dropped too.
                    if (companionData.width == 0 || companionData.height == 0) {
                        reportError("Required field", "Unable to add companion banner with width " + companionData.width + " and height " + companionData.height, id);
                        companionData = null;
                    } else {
                        companionJson.optInt("assetWidth");
                        companionJson.optInt("assetHeight");
                        companionJson.optInt("expandedWidth");
                        companionJson.optInt("expandedHeight");
                        companionData.staticResource = companionJson.optString("staticResource");
                        companionJson.optString("iframeResource");
                        companionData.htmlResource = companionJson.optString("htmlResource");
                        companionJson.optString("apiFramework");
                        companionJson.optString("adSlotID");
                        String required = companionJson.optString("required");
                        // "required" may be empty, "all", "any" or "none"; any other value is
                        // reported, yet the companion is still added below.
                        if (!TextUtils.isEmpty(required) && !"all".equals(required) && !"any".equals(required) && !"none".equals(required)) {
                            reportError("Bad value", "Wrong companion required attribute:" + required, id);
                        }
                    }
                    if (companionData != null) {
                        unlockStateChecker.companions.add(companionData);
                    }
                }
            }
        }
        String previewLink = json.optString("previewLink");
        // The preview is set only with a non-empty link; missing width or height keys give 0.
        if (!TextUtils.isEmpty(previewLink)) {
            int previewWidth = json.optInt("previewWidth");
            int previewHeight = json.optInt("previewHeight");
            ImageData imageData = new ImageData(previewLink);
            imageData.width = previewWidth;
            imageData.height = previewHeight;
            unlockStateChecker.preview = imageData;
        }
        JSONArray mediaFilesArray = json.optJSONArray("mediafiles");
        // No media files at all is reported as a required field and fails the video.
        if (mediaFilesArray == null || mediaFilesArray.length() == 0) {
            AppLogger.e(null, "CommonVideoParser: Mediafiles array is empty");
            reportError("Required field", "unable to find mediaFiles in MediaBanner", unlockStateChecker.id);
            return false;
        }
        ArrayList mediaFiles = new ArrayList();
        int length = mediaFilesArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject mediaFileJson = mediaFilesArray.optJSONObject(i);
            if (mediaFileJson != null) {
                String id = unlockStateChecker.id;
                String src = mediaFileJson.optString("src");
                int width = mediaFileJson.optInt("width");
                int height = mediaFileJson.optInt("height");
                VideoData videoData;
                // Each file needs a non-empty src and positive width and height; a bad file is
                // reported and skipped while the others are still checked.
                if (TextUtils.isEmpty(src) || width <= 0 || height <= 0) {
                    reportError("Bad value", "bad mediafile object, src = " + src + ", width = " + width + ", height = " + height, id);
                    videoData = null;
                } else {
                    videoData = new VideoData(src, width, height);
                    mediaFileJson.optInt("bitrate");
                    // HLS playlists are dropped without a report when HlsSupport.enabled is false,
                    // so a video with only ".m3u8" files ends with false.
                    if (src.endsWith(".m3u8") && !HlsSupport.enabled) {
                        AppLogger.e(null, "CommonVideoParser: HLS Video does not supported, add 'androidx.media3:media3-exoplayer-hls' dependency to play HLS video ");
                        videoData = null;
                    }
                }
                if (videoData != null) {
                    mediaFiles.add(videoData);
                }
            }
        }
        if (mediaFiles.size() > 0) {
            // The slot's quality setting drives the choice among the kept files; a null result
            // fails the video even though files exist.
            VideoData videoData = VideoData.selectBestQuality(adSlot.quality, mediaFiles);
            if (videoData != null) {
                unlockStateChecker.videoData = videoData;
                return true;
            }
        }
        return false;
    }

    /**
     * Checks "point" and "pointP" only when the config value is negative and the key is present; a
     * negative JSON value is reported as "Bad value", for example -1 gives "Wrong value -1.0 for
     * point".
     */
    public void parsePoints(JSONObject json, UnlockStateChecker unlockStateChecker) {
        AdConfig2 adConfig2 = (AdConfig2) this.config;
        if (adConfig2.point < 0.0f && json.has("point")) {
            float point = (float) json.optDouble("point");
            if (point < 0.0f) {
                reportError("Bad value", "Wrong value " + point + " for point", unlockStateChecker.id);
            }
        }
        if (adConfig2.pointP < 0.0f && json.has("pointP")) {
            float pointP = (float) json.optDouble("pointP");
            if (pointP < 0.0f) {
                reportError("Bad value", "Wrong value " + pointP + " for pointP", unlockStateChecker.id);
            }
        }
    }

    /**
     * Used for view creation: jsonParser becomes a BannerMediaLoader built from the context, and
     * reportErrors starts true as in the other constructor.
     */
    public AdBannerParser(PromoStyle promoStyle, f0_2 slot, Context context) {
        this.reportErrors = true;
        this.config = promoStyle;
        this.slot = slot;
        this.context = context;
        this.jsonParser = new BannerMediaLoader(context);
    }
}

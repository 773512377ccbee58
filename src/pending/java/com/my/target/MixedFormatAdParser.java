/*
 * Turns an ad server response into a BannerAdResult, choosing between a VAST XML path and a JSON
 * path by the first characters of the trimmed text. The VAST path walks VAST, Ad and Wrapper or
 * InLine elements with a pull parser and hands child elements to VastParser. Wrappers become new
 * AdConfig2 entries queued in the source config's content, and the first inline linear ad becomes
 * a ParsedAd with its first usable companion. The JSON path picks the section for the request's ad
 * format, falls back to mediation, queues an additionalData redirect, or hands the first banner to
 * AdBannerParser. The mraidScript field is written by the JSON path and read by both callers of
 * AdBannerParser, so parseJsonAd uses the script from the last JSON response this instance parsed.
 */
package com.my.target;

import ad.parser.AdBannerParser;
import parser.AdConfig2;
import ad.parser.AdErrorInfo;
import parser.AdErrorReport;
import parser.AdRequest;
import parser.AdResult;
import parser.AdditionalDataParser;
import parser.BannerAdResult;
import parser.BaseBannerData;
import parser.CreativeData;
import parser.EventSet;
import parser.HtmlBanner;
import parser.ImageBannerAd;
import parser.ImageSource;
import parser.LinearAd;
import parser.OmData;
import parser.OmDataParser;
import parser.ParsedAd;
import parser.ProgressEvent;
import parser.ServiceStatistic;
import parser.VastParser;
import app.billing.BillingCallbacks;
import app.buffer.ChunkBuffer;
import app.image.ImageData;
import logging.AdLogger;

import android.content.Context;
import android.text.TextUtils;
import android.util.Xml;

import java.io.StringReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;

/**
 * Parse full screen ad response
 */
public final class MixedFormatAdParser extends AdParser implements MediationParser.Callback {
	/**
	 * Replaced on every JSON response, including when the "mraid.js" key is absent; stays null
	 * until the first JSON response has been parsed.
	 */
	public String mraidScript;

	/**
	 * Parses one banner object that was already extracted, passing the cached mraidScript along. A
	 * null from AdBannerParser is reported as NO_AD and returns null; otherwise the banner is
	 * wrapped in a fresh BannerAdResult.
	 */
	@Override
	public final AdResult parseJsonAd(JSONObject root,
									  AdConfig2 adSourceConfig,
									  AdRequest adConfig,
									  BillingCallbacks billingCallbacks,
									  Context context) {
		AdBannerParser bannerParser =
			new AdBannerParser(adSourceConfig, adConfig, context, 1);
		BaseBannerData baseBannerData =
			bannerParser.parseAd(root, mraidScript, billingCallbacks);
		if (baseBannerData == null) {
			billingCallbacks.attach(AdErrorInfo.NO_AD);
			return null;
		}

		BannerAdResult bannerAdResult = new BannerAdResult();
		bannerAdResult.banner = baseBannerData;
		return bannerAdResult;
	}

	/**
	 * The incoming adResult is cast to BannerAdResult, so callers must pass that type or null. A
	 * new result is created only once there is something to store, so the return value can still
	 * be null, for example when adResult was null and the VAST text held no linear ad.
	 */
	@Override
	public final AdResult parseResponse(String response,
										AdConfig2 adSourceConfig,
										AdResult adResult,
										AdRequest adConfig,
										ResponseHandler.Listener responseListener,
										ResponseHandler responseHandler,
										ArrayList responseCommands,
										BillingCallbacks billingCallbacks,
										Context context) {
		BannerAdResult bannerAdResult = (BannerAdResult) adResult;

		boolean isVast;
		// Leading whitespace is ignored, and any XML prolog counts as VAST: "  <?xml version=..."
		// and "<VAST ..." both take the XML path, while anything else is treated as JSON.
		String trimResponse = response.trim();
		if (trimResponse.startsWith("<VAST") || trimResponse.startsWith("<?xml")) {
			isVast = true;
		} else {
			isVast = false;
		}
		if (isVast) {
			AdErrorInfo errorInfo;
			VastParser vastParser = new VastParser(adConfig, adSourceConfig);
			// This is the parser's own list, filled while Creatives elements are parsed; checking
			// it after the labeled block is what decides between building a ParsedAd and reporting
			// MISSING_VAST.
			ArrayList<LinearAd> vastInlineAds = vastParser.linearAds;
			XmlPullParser parser = Xml.newPullParser();
			// Breaking out of this block on a setup failure skips all parsing, so the list stays
			// empty and the code below reports MISSING_VAST.
			parse:
			{
				try {
					// With namespace processing off, element names are compared as they appear in
					// the text, prefix included.
					parser.setFeature("http://xmlpull.org/v1/doc/features.html#process-namespaces", false);
					parser.setInput(new StringReader(response));
				} catch (Throwable e) {
					androidx.core.view.d_2.w(e, new StringBuilder("VastParser: Unable to parse VAST - "), null);
					break parse;
				}

				// inherit tracking events and companions of the source config
				AdConfig2 sourceConfig = vastParser.sourceConfig;
				ArrayList inheritEvents;
				if (sourceConfig.trackingEvents != null) {
					inheritEvents = new ArrayList<>(sourceConfig.trackingEvents);
				} else {
					inheritEvents = null;
				}
				// These lists belong to the parser and already hold the inherited entries. A
				// wrapper passes them on to its redirect config, and an inline ad gives the
				// tracking events to its first linear ad and the companions to every linear ad.
				ArrayList trackingEvents = vastParser.trackingEvents;
				if (inheritEvents != null) {
					trackingEvents.addAll(inheritEvents);
				}
				ArrayList inheritCompanions = sourceConfig.companions;
				ArrayList companions = vastParser.companions;
				if (inheritCompanions != null) {
					companions.addAll(inheritCompanions);
				}

				// Scans events until the document ends or a VastParser helper yields
				// Integer.MIN_VALUE; only a VAST start tag leads into the nested loops.
				for (int eventType = VastParser.getEventType(parser);
					 eventType != XmlPullParser.END_DOCUMENT && eventType != Integer.MIN_VALUE;
					 eventType = VastParser.next(parser)) {
					if (eventType != XmlPullParser.START_TAG || !"VAST".equalsIgnoreCase(parser.getName())) {
						continue;
					}
					// Each nesting level keeps going while nextTag returns a start tag, so
					// reaching an end tag closes that level and returns control to the enclosing
					// loop.
					while (VastParser.nextTag(parser) == XmlPullParser.START_TAG) {
						if (VastParser.getEventType(parser) != XmlPullParser.START_TAG || !"Ad".equals(parser.getName())) {
							continue;
						}
						while (VastParser.nextTag(parser) == XmlPullParser.START_TAG) {
							if (VastParser.getEventType(parser) != XmlPullParser.START_TAG) {
								continue;
							}
							String name = parser.getName();
							boolean isWrapper = "Wrapper".equals(name);
							ArrayList<ProgressEvent> progressEvents = vastParser.progressEvents;
							ArrayList events = vastParser.events;
							EventSet trackers = sourceConfig.trackers;
							// Wrappers are followed only while redirectsCount is below 5, and each
							// redirect config carries the count plus one. Tracing a chain: the
							// configs carry counts 1 through 5, and a wrapper met while parsing
							// with count 5 is skipped and logged, so at most five redirects are
							// queued.
							if (isWrapper) {
								vastParser.isWrapper = true;
								AdLogger.warn(null, "VastParser: VAST file contains wrapped ad information");
								int redirectsCount = sourceConfig.redirectsCount;
								if (redirectsCount < 5) {
									String vastAdTagUri = null;
									while (VastParser.nextTag(parser) == XmlPullParser.START_TAG) {
										if (VastParser.getEventType(parser) == XmlPullParser.START_TAG) {
											String childName = parser.getName();
											if ("Impression".equals(childName)) {
												vastParser.parseImpression(parser);
											} else if ("Creatives".equals(childName)) {
												vastParser.parseCreatives(parser);
											} else if ("Extensions".equals(childName)) {
												vastParser.parseExtensions(parser);
											} else if ("VASTAdTagURI".equals(childName)) {
												vastAdTagUri = VastParser.readText(parser);
											} else if ("AdVerifications".equals(childName)) {
												vastParser.parseAdVerifications(parser);
											} else {
												VastParser.skip(parser);
											}
										}
									}
									// Without a VASTAdTagURI, the impressions and creatives parsed
									// above stay in the parser, but no redirect is queued.
									if (vastAdTagUri != null) {
										// the wrapped ad is loaded later with the settings of this one
										String ctaText = sourceConfig.ctaText;
										AdConfig2 wrapperConfig = new AdConfig2(vastAdTagUri, null);
										vastParser.wrapperConfig = wrapperConfig;
										redirectsCount++;
										wrapperConfig.redirectsCount = redirectsCount;
										wrapperConfig.trackingEvents = trackingEvents;
										wrapperConfig.omData = vastParser.omData;
										if (TextUtils.isEmpty(ctaText)) {
											ctaText = vastParser.ctaText;
										}
										wrapperConfig.ctaText = ctaText;
										AdConfig2 wrapper = vastParser.wrapperConfig;
										wrapper.companions = companions;
										// Playback and click flags are copied unchanged, nulls
										// included, so settings from the first config carry down
										// the whole redirect chain.
										wrapper.allowClose = sourceConfig.allowClose;
										wrapper.allowPause = sourceConfig.allowPause;
										wrapper.allowSeek = sourceConfig.allowSeek;
										wrapper.allowSkip = sourceConfig.allowSkip;
										wrapper.allowTrackChange = sourceConfig.allowTrackChange;
										wrapper.directLink = sourceConfig.directLink;
										wrapper.openInBrowser = sourceConfig.openInBrowser;
										wrapper.timeout = sourceConfig.timeout;
										wrapper.allowReplay = sourceConfig.allowReplay;
										wrapper.adChoices = sourceConfig.adChoices;
										wrapper.advertisingLabel = sourceConfig.advertisingLabel;
										EventSet wrapperTrackers = wrapper.trackers;
										wrapperTrackers.addAll(events);
										wrapperTrackers.progressEvents.addAll(progressEvents);
										// Source trackers are merged with -1.0F here, whereas
										// inline ads pass their own duration to the same merge.
										wrapperTrackers.merge(trackers, -1.0F);
										AdConfig2 nextConfig = vastParser.wrapperConfig;
										// The wrapper branch puts nothing into the result; its
										// only outcome is this entry in the source config's
										// content.
										sourceConfig.content.add(nextConfig);
									} else {
										AdLogger.warn(null, "VastParser: Got VAST wrapper, but no vastAdTagUri");
									}
								} else {
									AdLogger.warn(null, "VastParser: Got VAST wrapper, but max redirects limit exceeded");
									VastParser.skip(parser);
								}
								continue;
							}
							if ("InLine".equals(name)) {
								vastParser.isWrapper = false;
								AdLogger.warn(null, "VastParser: VAST file contains inline ad information.");
								while (VastParser.nextTag(parser) == XmlPullParser.START_TAG) {
									if (VastParser.getEventType(parser) != XmlPullParser.START_TAG) {
										continue;
									}
									String childName = parser.getName();
									if ("Impression".equals(childName)) {
										vastParser.parseImpression(parser);
										continue;
									}
									if ("Creatives".equals(childName)) {
										vastParser.parseCreatives(parser);
										continue;
									}
									if ("Extensions".equals(childName)) {
										vastParser.parseExtensions(parser);
										continue;
									}
									if ("AdVerifications".equals(childName)) {
										vastParser.parseAdVerifications(parser);
										continue;
									}
									VastParser.skip(parser);
								}
								// Every linear ad collected so far receives the source trackers
								// (merged with its duration), the CTA text, the progress events,
								// the plain events, all companions and the OM data.
								for (int i = 0; i < vastInlineAds.size(); i++) {
									LinearAd linearAd = vastInlineAds.get(i);
									EventSet linearEvents = linearAd.events;
									linearEvents.merge(trackers, linearAd.duration);
									String ctaText = sourceConfig.ctaText;
									if (TextUtils.isEmpty(ctaText)) {
										ctaText = vastParser.ctaText;
									}
									linearAd.ctaText = ctaText;
									for (ProgressEvent progressEvent : progressEvents) {
										// Each progress event is registered on the ad through
										// VastParser.addProgressEvent with its value and URL,
										// rather than copied as an object.
										vastParser.addProgressEvent(progressEvent.value, progressEvent.url, linearAd);
									}
									linearEvents.addAll(events);
									for (CreativeData companion : (ArrayList<CreativeData>) companions) {
										linearAd.companions.add(companion);
									}
									// inherited tracking events go to the first ad only
									if (i == 0) {
										linearEvents.addAll(trackingEvents);
									}
									linearAd.omData = vastParser.omData;
								}
								continue;
							}
							// Any other element under Ad, such as an error element, is skipped
							// together with its children.
							VastParser.skip(parser);
						}
					}
				}
			}

			// Only the first linear ad becomes the result; any further linear ads are parsed but
			// not used here.
			if (!vastInlineAds.isEmpty()) {
				if (bannerAdResult == null) {
					bannerAdResult = new BannerAdResult();
				}
				LinearAd linearAd = vastInlineAds.get(0);
				ParsedAd parsedAd = new ParsedAd();
				parsedAd.ctaText = linearAd.getCtaText();
				parsedAd.video = linearAd;
				parsedAd.contentType = 1;
				parsedAd.url = linearAd.url;
				parsedAd.deeplink = linearAd.deeplink;
				parsedAd.adChoices = adSourceConfig.adChoices;
				// Each Boolean from the source config overrides the VAST value only when it is
				// non-null; a null leaves what the linear ad already had.
				Boolean allowClose = adSourceConfig.allowClose;
				if (allowClose != null) {
					linearAd.allowClose = allowClose;
				}
				Boolean allowPause = adSourceConfig.allowPause;
				if (allowPause != null) {
					linearAd.allowPause = allowPause;
				}
				Boolean allowReplay = adSourceConfig.allowReplay;
				if (allowReplay != null) {
					linearAd.allowReplay = allowReplay;
				}
				Boolean directLink = adSourceConfig.directLink;
				if (directLink != null) {
					parsedAd.directLink = directLink;
				}
				Boolean openInBrowser = adSourceConfig.openInBrowser;
				if (openInBrowser != null) {
					parsedAd.openInBrowser = openInBrowser;
				}
				// Only a timeout of zero or more replaces allowCloseDelay: 5.0 sets a 5.0 delay,
				// while -1.0 keeps the linear ad's own value.
				float timeout = adSourceConfig.timeout;
				if (timeout >= 0.0F) {
					linearAd.allowCloseDelay = timeout;
				}
				EventSet linearEvents = linearAd.events;
				// Only "click" and "ctaClick" events are copied onto the ParsedAd's own event set;
				// all other video events stay on the linear ad.
				ArrayList clickEvents = linearEvents.getEvents("click");
				EventSet adEvents = parsedAd.events;
				adEvents.addAll(clickEvents);
				adEvents.addAll(linearEvents.getEvents("ctaClick"));
				bannerAdResult.banner = parsedAd;
				if (parsedAd.omData == null) {
					parsedAd.omData = linearAd.omData;
				}

				// the first companion that can be shown becomes the banner of the ad
				for (CreativeData creativeData : new ArrayList<CreativeData>(linearAd.companions)) {
					BaseBannerData baseBannerData;
					EventSet creativeEvents = creativeData.events;
					// HTML content takes precedence over a static image, and a companion with
					// neither is passed over, so the loop stops at the first companion holding
					// either one.
					if (creativeData.htmlResource != null) {
						HtmlBanner htmlBanner = new HtmlBanner();
						baseBannerData = htmlBanner;
						baseBannerData.id = creativeData.id;
						htmlBanner.html = creativeData.htmlResource;
						baseBannerData.events.merge(creativeEvents, 0.0F);
						baseBannerData.url = creativeData.url;
					} else if (creativeData.staticResource != null) {
						ImageBannerAd imageBanner = new ImageBannerAd();
						baseBannerData = imageBanner;
						baseBannerData.id = creativeData.id;
						String staticResource = creativeData.staticResource;
						if (staticResource != null) {
							int width = creativeData.width;
							int height = creativeData.height;
							// The static resource becomes a single image of the companion's
							// declared width and height.
							ImageSource imageSource = new ImageData(staticResource);
							imageSource.width = width;
							imageSource.height = height;
							imageBanner.images.add(imageSource);
							baseBannerData.events.merge(creativeEvents, 0.0F);
							baseBannerData.url = creativeData.url;
						}
					} else {
						baseBannerData = null;
					}
					if (baseBannerData != null) {
						parsedAd.companionBanner = baseBannerData;
						break;
					}
				}
			} else {
				// The same error covers XML that could not be set up and VAST without any inline
				// linear ad, such as a document holding only a Wrapper; the result is returned as
				// it came in, possibly null.
				errorInfo = AdErrorInfo.MISSING_VAST;
				billingCallbacks.attach(errorInfo);
			}
		} else {
			AdErrorInfo errorInfo;
			// The base-class helper receives the listener, handler and command list along with the
			// text; a null object is reported as EMPTY_RESPONSE.
			JSONObject jsonObject = parseJsonBody(response,
				responseListener,
				responseHandler,
				responseCommands,
				billingCallbacks);
			if (jsonObject == null) {
				errorInfo = AdErrorInfo.EMPTY_RESPONSE;
				billingCallbacks.attach(errorInfo);
				return bannerAdResult;
			}

			if (bannerAdResult == null) {
				bannerAdResult = new BannerAdResult();
			}

			mraidScript = jsonObject.optString("mraid.js");
			String adType = adConfig.adFormat;
			// Both fullscreen and rewarded requests try the "fullscreen" section first and then
			// "rewarded"; any other format reads the section named exactly by the format. A
			// rewarded request whose response only has "rewarded" misses the first lookup and
			// finds the second.
			boolean isFullscreen = "fullscreen".equals(adType) || "rewarded".equals(adType);

			JSONObject adTypeSection = isFullscreen
				? jsonObject.optJSONObject("fullscreen")
				: jsonObject.optJSONObject(adType);
			if (adTypeSection == null) {
				if (isFullscreen) {
					adTypeSection = jsonObject.optJSONObject("rewarded");
				}
				if (adTypeSection == null) {
					// Mediation is only tried when no ad section exists and the request allows it;
					// a parsed chunk buffer is stored on the result.
					if (adConfig.mediationEnabled) {
						JSONObject mediationObject = jsonObject.optJSONObject("mediation");
						if (mediationObject != null) {
							MediationParser mediationParser = new MediationParser(this, adSourceConfig, adConfig, context);
							ChunkBuffer chunkBuffer = mediationParser.parseMediation(mediationObject, billingCallbacks);
							if (chunkBuffer != null) {
								bannerAdResult.mediation = chunkBuffer;
								return bannerAdResult;
							}
						}
					}
					errorInfo = AdErrorInfo.NO_MEDIATION;
					billingCallbacks.attach(errorInfo);
					return bannerAdResult;
				}
			}

			JSONArray adBanners = adTypeSection.optJSONArray("banners");
			// A missing or empty banners array is reported as NO_AD, and only the entry at index 0
			// is used further down.
			if (adBanners == null || adBanners.length() <= 0) {
				errorInfo = AdErrorInfo.NO_AD;
				billingCallbacks.attach(errorInfo);
				return bannerAdResult;
			}

			JSONObject bannerObject = adBanners.optJSONObject(0);
			// A non-object at index 0 returns the result without reporting an error.
			if (bannerObject == null) {
				return bannerAdResult;
			}

			// An additionalData entry is not shown itself; it becomes a new AdConfig2 queued in
			// the source config's content.
			if ("additionalData".equals(bannerObject.optString("type", ""))) {
				AdConfig2 additionalData = null;
				AdditionalDataParser additionalDataParser =
					new AdditionalDataParser(adSourceConfig, adConfig, context);
				int redirectsCount = adSourceConfig.redirectsCount;
				// This uses the same limit as VAST wrappers: at most five redirects.
				if (redirectsCount < 5) {
					// The id falls back to the source config's id when the entry has none.
					int id = bannerObject.optInt("id", adSourceConfig.id);
					String url = bannerObject.optString("url");
					if (!TextUtils.isEmpty(url)) {
						additionalData = new AdConfig2(url, null);
						additionalData.redirectsCount = redirectsCount + 1;
						additionalData.id = id;
						additionalData.doAfter = bannerObject.optBoolean("doAfter", additionalData.doAfter);
						additionalData.doOnEmptyResponseFromId = bannerObject.optInt("doOnEmptyResponseFromId", additionalData.doOnEmptyResponseFromId);
						additionalData.midpoint = bannerObject.optBoolean("isMidrollPoint", additionalData.midpoint);
						// A source timeout of zero or more wins; otherwise "allowCloseDelay" is
						// read, falling back to the new config's default.
						float adSourceTimeout = adSourceConfig.timeout;
						if (adSourceTimeout < 0) {
							adSourceTimeout = (float) bannerObject.optDouble("allowCloseDelay", additionalData.timeout);
						}
						additionalData.timeout = adSourceTimeout;
						// For each Boolean, the source config's non-null value wins; otherwise the
						// key is read only if present, so an absent key leaves null instead of the
						// false that optBoolean would return.
						Boolean allowClose = adSourceConfig.allowClose;
						if (allowClose == null) {
							if (bannerObject.has("allowClose")) {
								allowClose = bannerObject.optBoolean("allowClose");
							}
						}
						additionalData.allowClose = allowClose;
						Boolean showPause = adSourceConfig.allowPause;
						if (showPause == null) {
							// The JSON key is "hasPause" but it sets allowPause; "automute",
							// "logErrors", "style" and "clickArea" below are mapped the same way
							// to differently named fields.
							if (bannerObject.has("hasPause")) {
								showPause = bannerObject.optBoolean("hasPause");
							}
						}
						additionalData.allowPause = showPause;
						Boolean allowSeek = adSourceConfig.allowSeek;
						if (allowSeek == null) {
							if (bannerObject.has("allowSeek")) {
								allowSeek = bannerObject.optBoolean("allowSeek");
							}
						}
						additionalData.allowSeek = allowSeek;
						Boolean allowSkip = adSourceConfig.allowSkip;
						if (allowSkip == null) {
							if (bannerObject.has("allowSkip")) {
								allowSkip = bannerObject.optBoolean("allowSkip");
							}
						}
						additionalData.allowSkip = allowSkip;
						Boolean swipeTrackAllow = adSourceConfig.allowTrackChange;
						if (swipeTrackAllow == null) {
							if (bannerObject.has("allowTrackChange")) {
								swipeTrackAllow = bannerObject.optBoolean("allowTrackChange");
							}
						}
						additionalData.allowTrackChange = swipeTrackAllow;
						Boolean openInBrowser = adSourceConfig.openInBrowser;
						if (openInBrowser == null) {
							if (bannerObject.has("openInBrowser")) {
								openInBrowser = bannerObject.optBoolean("openInBrowser");
							}
						}
						additionalData.openInBrowser = openInBrowser;
						Boolean directLink = adSourceConfig.directLink;
						if (directLink == null) {
							if (bannerObject.has("directLink")) {
								directLink = bannerObject.optBoolean("directLink");
							}
						}
						additionalData.directLink = directLink;
						Boolean allowReplay = adSourceConfig.allowReplay;
						if (allowReplay == null) {
							if (bannerObject.has("allowReplay")) {
								allowReplay = bannerObject.optBoolean("allowReplay");
							}
						}
						additionalData.allowReplay = allowReplay;
						Boolean allowBackButton = adSourceConfig.allowBackButton;
						if (allowBackButton == null) {
							if (bannerObject.has("allowBackButton")) {
								allowBackButton = bannerObject.optBoolean("allowBackButton");
							}
						}
						additionalData.allowBackButton = allowBackButton;
						Boolean automute = adSourceConfig.autoMute;
						if (automute == null) {
							if (bannerObject.has("automute")) {
								automute = bannerObject.optBoolean("automute");
							}
						}
						additionalData.autoMute = automute;
						Boolean autoplay = adSourceConfig.autoPlay;
						if (autoplay == null) {
							if (bannerObject.has("autoplay")) {
								autoplay = bannerObject.optBoolean("autoplay");
							}
						}
						additionalData.autoPlay = autoplay;
						// For integer settings a negative source value means "not set", so the
						// banner's value, or the default, is used instead.
						int closeStyle = adSourceConfig.closeStyle;
						if (closeStyle < 0) {
							closeStyle = bannerObject.optInt("style", additionalData.closeStyle);
						}
						additionalData.closeStyle = closeStyle;
						int ctaClickArea = adSourceConfig.ctaClickArea;
						if (ctaClickArea < 0) {
							ctaClickArea = bannerObject.optInt("clickArea", additionalData.ctaClickArea);
						}
						additionalData.ctaClickArea = ctaClickArea;
						Boolean consoleLog = adSourceConfig.consoleLog;
						if (consoleLog == null) {
							if (bannerObject.has("logErrors")) {
								consoleLog = bannerObject.optBoolean("logErrors");
							}
						}
						additionalData.consoleLog = consoleLog;
						// A negative point read from the banner is reported as a "Bad value" and
						// replaced by -1; for example 2.5 is kept, while -2.5 produces a report
						// and -1.
						float point = adSourceConfig.point;
						if (point < 0 && bannerObject.has("point")) {
							point = (float) bannerObject.optDouble("point");
							if (point < 0) {
								String message = "Wrong value " + point + " for point in additionalData object";
								String trackingLink = adSourceConfig.trackingLink;
								AdErrorReport errorReport = new AdErrorReport("Bad value");
								errorReport.description = message;
								errorReport.codeName = adConfig.placement;
								// The report is sent to the source's tracking link, or to its
								// notice when there is no tracking link.
								errorReport.url = trackingLink != null ? trackingLink : adSourceConfig.notice;
								errorReport.print(context);
								point = -1;
							}
						}
						additionalData.point = point;
						float pointP = adSourceConfig.pointP;
						if (pointP < 0 && bannerObject.has("pointP")) {
							pointP = (float) bannerObject.optDouble("pointP");
							// pointP must lie between 0 and 100 inclusive: 40 is kept, while 150
							// or -3 is reported and becomes -1.
							if (pointP < 0 || pointP > 100) {
								String message = "Wrong value " + pointP + " for pointP in additionalData object";
								String trackingLink = adSourceConfig.trackingLink;
								AdErrorReport errorReport = new AdErrorReport("Bad value");
								errorReport.description = message;
								errorReport.codeName = adConfig.placement;
								errorReport.url = trackingLink != null ? trackingLink : adSourceConfig.notice;
								errorReport.print(context);
								pointP = -1;
							}
						}
						additionalData.pointP = pointP;

						// The inherited tracking events are copied, and the copy either becomes
						// the new config's list or is appended to the list it already has.
						ArrayList inheritEvents = adSourceConfig.trackingEvents;
						ArrayList overridesEvents = null;
						if (inheritEvents != null) {
							overridesEvents = new ArrayList<>(inheritEvents);
						}
						ArrayList events = additionalData.trackingEvents;
						if (events == null) {
							additionalData.trackingEvents = overridesEvents;
						} else if (overridesEvents != null) {
							events.addAll(overridesEvents);
						}

						OmData inheritOmData = adSourceConfig.omData;
						OmData overridesOmData = inheritOmData;
						// Without an "omdata" object the inherited OmData is passed on as is; with
						// one, OmDataParser builds on the inherited data.
						JSONObject omData = bannerObject.optJSONObject("omdata");
						if (omData != null) {
							OmDataParser omDataParser = new OmDataParser(adConfig, adSourceConfig.notice, true, context);
							overridesOmData = omDataParser.parse(inheritOmData, omData);
						}
						additionalData.omData = overridesOmData;
						JSONArray serviceStatistics = bannerObject.optJSONArray("serviceStatistics");
						if (serviceStatistics != null) {
							JSONObject serviceStatisticJsonObj;
							for (int i = 0; i < serviceStatistics.length(); i++) {
								serviceStatisticJsonObj = serviceStatistics.optJSONObject(i);
								// Entries that are not objects, or that the parser cannot turn
								// into a statistic, are silently left out.
								if (serviceStatisticJsonObj != null) {
									ServiceStatistic serviceStatistic = additionalDataParser.parseStatistic(serviceStatisticJsonObj, -1.0F);
									if (serviceStatistic != null) {
										additionalData.serviceStatistics.add(serviceStatistic);
									}
								}
							}
						}
						additionalDataParser.parseTrackers(additionalData.trackers, bannerObject, String.valueOf(additionalData.id), -1.0F);
						AdChoices adChoices = adSourceConfig.adChoices;
						if (adChoices == null) {
							JSONObject adChoicesJsonObj = bannerObject.optJSONObject("adChoices");
							if (adChoicesJsonObj != null) {
								// When no source AdChoices exists, the banner's object is parsed,
								// with logging on unless consoleLog was resolved to false.
								boolean consoleLogEnabled = consoleLog != null ? consoleLog : true;
								adChoices = AdChoicesParser.parse(adChoicesJsonObj, null, additionalData.trackingLink, adConfig.placement, consoleLogEnabled, context);
							}
						}
						additionalData.adChoices = adChoices;
						String value = adSourceConfig.advertisingLabel;
						if (value == null && bannerObject.has("advertisingLabel")) {
							value = bannerObject.optString("advertisingLabel");
						}
						additionalData.advertisingLabel = value;
					} else {
						// Without a URL nothing is queued: the request gets NO_URL and a "Required
						// field" report names the entry's id.
						billingCallbacks.attach(AdErrorInfo.NO_URL);
						String reason = "No url in additionalData Id = " + id;
						String trackingLink = adSourceConfig.trackingLink;
						AdErrorReport errorReport = new AdErrorReport("Required field");
						errorReport.description = reason;
						errorReport.codeName = adConfig.placement;
						errorReport.url = trackingLink != null ? trackingLink : adSourceConfig.notice;
						errorReport.print(context);
					}
				} else {
					billingCallbacks.attach(AdErrorInfo.MAX_REDIRECTS);
					AdLogger.warn(null, "AdditionalDataParser: Got additional data, but max redirects limit exceeded");
				}
				// The redirect config is queued only when it was built, and the result goes back
				// without a banner in every additionalData case.
				if (additionalData != null) {
					adSourceConfig.content.add(additionalData);
				}
				return bannerAdResult;
			}

			AdBannerParser bannerParser = new AdBannerParser(adSourceConfig, adConfig, context, 1);
			// A null banner leaves the result's banner field unchanged, and nothing is attached to
			// billingCallbacks at this point.
			BaseBannerData baseBannerData = bannerParser.parseAd(bannerObject, mraidScript, billingCallbacks);
			if (baseBannerData != null) {
				bannerAdResult.banner = baseBannerData;
			}
		}
		return bannerAdResult;
	}
}

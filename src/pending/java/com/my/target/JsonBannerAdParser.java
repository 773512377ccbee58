/*
 * Parses a JSON banner ad response into a MultiBannerResult, using BannerListParser on the first
 * entry of the format's "banners" array. parseResponse finds the section named by the request's ad
 * format, falls back to the mediation object when that section is missing, and reports every
 * failure through billingCallbacks before returning null. parseJsonAd skips the lookup and parses
 * a given object directly.
 */
package com.my.target;

import parser.AdConfig2;
import ad.parser.AdErrorInfo;
import parser.AdRequest;
import parser.AdResult;
import parser.BannerCollection;
import parser.BannerListParser;
import parser.MultiBannerResult;
import app.billing.BillingCallbacks;
import app.buffer.ChunkBuffer;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parse banner ad response in json
 * */
public final class JsonBannerAdParser extends AdParser implements MediationParser.Callback {
	@Override
	public final AdResult parseJsonAd(JSONObject jsonObject, AdConfig2 adSourceConfig, AdRequest adConfig, BillingCallbacks billingCallbacks, Context context) {
		MultiBannerResult multiBannerResult = new MultiBannerResult();
		BannerListParser bannerListParser = new BannerListParser(adSourceConfig, adConfig, context, 1);
		BannerCollection bannerCollection = new BannerCollection();
		bannerListParser.parse(jsonObject, bannerCollection, billingCallbacks);
		multiBannerResult.addBanner(bannerCollection);
		return multiBannerResult;
	}

	@Override
	public final AdResult parseResponse(String response, AdConfig2 adSourceConfig, AdResult adResult, AdRequest adConfig, ResponseHandler.Listener listener, ResponseHandler responseHandler, ArrayList responseCommands, BillingCallbacks billingCallbacks, Context context) {
		AdErrorInfo adErrorInfo;
		MultiBannerResult multiBannerResult = (MultiBannerResult) adResult;
		JSONObject jsonObject = parseJsonBody(response, listener, responseHandler, responseCommands, billingCallbacks);
		if (jsonObject == null) {
			adErrorInfo = AdErrorInfo.EMPTY_RESPONSE;
			billingCallbacks.attach(adErrorInfo);
			return null;
		}
		if (multiBannerResult == null) {
			multiBannerResult = new MultiBannerResult();
		}
		// The section key is the ad format string as given; there is no fullscreen or rewarded
		// aliasing here.
		JSONObject adJsonObject = jsonObject.optJSONObject(adConfig.adFormat);
		if (adJsonObject == null) {
			if (adConfig.mediationEnabled) {
				JSONObject mediationObject = jsonObject.optJSONObject("mediation");
				if (mediationObject != null) {
					MediationParser mediationParser = new MediationParser(this, adSourceConfig, adConfig, context);
					ChunkBuffer chunkBuffer = mediationParser.parseMediation(mediationObject, billingCallbacks);
					// A parsed mediation chunk ends parsing with a result; without one the request
					// gets NO_MEDIATION and null.
					if (chunkBuffer != null) {
						multiBannerResult.mediation = chunkBuffer;
						return multiBannerResult;
					}
				}
			}
			adErrorInfo = AdErrorInfo.NO_MEDIATION;
			billingCallbacks.attach(adErrorInfo);
			return null;
		}
		JSONArray adBanners = adJsonObject.optJSONArray("banners");
		if (adBanners == null || adBanners.length() <= 0) {
			adErrorInfo = AdErrorInfo.NO_AD;
			billingCallbacks.attach(adErrorInfo);
			return null;
		}
		BannerListParser bannerListParser = new BannerListParser(adSourceConfig, adConfig, context, 1);
		// Only the first entry is parsed, and a non-object there adds no collection.
		JSONObject json = adBanners.optJSONObject(0);
		if (json != null) {
			BannerCollection bannerCollection = new BannerCollection();
			bannerListParser.parse(json, bannerCollection, billingCallbacks);
			multiBannerResult.addBanner(bannerCollection);
		}
		// Collections already present in a passed-in result also count toward this check.
		if (multiBannerResult.banners.size() > 0) {
			return multiBannerResult;
		}
		adErrorInfo = json == null ? AdErrorInfo.NO_AD : AdErrorInfo.MAX_REDIRECTS;
		billingCallbacks.attach(adErrorInfo);
		return null;
	}
}

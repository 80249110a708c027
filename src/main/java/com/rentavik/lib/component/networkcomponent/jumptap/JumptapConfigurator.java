/*
 * initConfigurator must run before configure, which copies the three ids onto a new view's
 * settings; before it runs, or for a missing key, the ids are null. The precache flag is not read
 * from the parameters and stays false until setPrecacheInterstitial.
 */
package com.rentavik.lib.component.networkcomponent.jumptap;

import com.jumptap.adtag.JtAdWidgetSettings;

import java.util.Map;

/**
 * Keeps the Jumptap parameters the server gives: publisher, site and spot ids and the ad type.
 */
final class JumptapConfigurator {

    private static final String INTERSTITIAL = "interstitial";

    private String mPubId;

    private String mSiteId;

    private String mSpotId;

    private boolean mInterstitial;

    private boolean mPrecacheInterstitial;

    /**
     * Reads "pubId", "siteId", "spotId" and "adType"; only an adType of "interstitial" makes an
     * interstitial.
     */
    void initConfigurator(Map<String, String> parameters) {
        mPubId = parameters.get("pubId");
        mSiteId = parameters.get("siteId");
        mSpotId = parameters.get("spotId");
        // An exact, case-sensitive match with the constant first, so a missing adType gives a
        // banner, and so does "Interstitial".
        mInterstitial = INTERSTITIAL.equals(parameters.get("adType"));
    }

    boolean isInterstitial() {
        return mInterstitial;
    }

    boolean isPrecacheInterstitial() {
        return mPrecacheInterstitial;
    }

    void setPrecacheInterstitial(boolean precacheInterstitial) {
        mPrecacheInterstitial = precacheInterstitial;
    }

    /**
     * Sets the ids on the settings of a new ad view.
     */
    void configure(JtAdWidgetSettings settings) {
        settings.setPublisherId(mPubId);
        settings.setSiteId(mSiteId);
        settings.setSpotId(mSpotId);
    }
}

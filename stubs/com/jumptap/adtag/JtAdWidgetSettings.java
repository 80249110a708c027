/*
 * Stand-in of the Jumptap SDK (the ad service is not rebuilt): it loads no real ads.
 */
package com.jumptap.adtag;

/**
 * Ids of the ad place, and how long an interstitial shows.
 */
public class JtAdWidgetSettings {

    private String mPublisherId;

    private String mSiteId;

    private String mSpotId;

    private int mInterstitialShowTime;

    public String getPublisherId() {
        return mPublisherId;
    }

    public void setPublisherId(String publisherId) {
        mPublisherId = publisherId;
    }

    public String getSiteId() {
        return mSiteId;
    }

    public void setSiteId(String siteId) {
        mSiteId = siteId;
    }

    public String getSpotId() {
        return mSpotId;
    }

    public void setSpotId(String spotId) {
        mSpotId = spotId;
    }

    public int getInterstitialshowTime() {
        return mInterstitialShowTime;
    }

    /**
     * @param seconds how long an interstitial shows
     */
    public void setInterstitialshowTime(int seconds) {
        mInterstitialShowTime = seconds;
    }
}

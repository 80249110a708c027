/*
 * An app sets the listener and the server parameters, then gets banners through getNewAd, or
 * interstitials through precacheInterstitialAd followed by showPrecachedInterstitialAd, and calls
 * destroy when done.
 */
package com.rentavik.lib.component;

import android.view.View;

import java.util.Map;

/**
 * An adaptor of one ad network, as an app uses it.
 */
public interface IRentavikAdaptor {

    /**
     * Kinds of ad an adaptor gives.
     */
    enum RentavikAdType {
        BANNER_AD_TYPE,
        INTERSTITIAL_AD_TYPE
    }

    void setAdaptorListener(IAdaptorListener listener);

    /**
     * Sets the network's parameters, as the server gives them.
     */
    void setParameters(Map<String, String> parameters);

    void destroy();

    /**
     * Tells which of the two ad paths this adaptor serves.
     */
    RentavikAdType getAdType();

    String getNetworkName();

    /**
     * @return the view of a new banner, or null for an interstitial or on failure
     */
    View getNewAd();

    View precacheAd();

    /**
     * Loads an interstitial without showing it.
     */
    void precacheInterstitialAd();

    /**
     * Shows the interstitial that {@link #precacheInterstitialAd()} loaded.
     */
    void showPrecachedInterstitialAd();

    boolean supports(String feature);
}

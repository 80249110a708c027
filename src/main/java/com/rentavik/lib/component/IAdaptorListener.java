/*
 * networkName says which network an event came from; isInterstitial separates interstitial results
 * from banner ones.
 */
package com.rentavik.lib.component;

/**
 * Hears what becomes of the ads of an adaptor; the app implements it.
 */
public interface IAdaptorListener {

    void didLoad(String networkName, boolean isInterstitial);

    void failedToLoad(String networkName, boolean isInterstitial, String error);

    void didClick(String networkName);
}

/*
 * Stand-in of the Jumptap SDK (the ad service is not rebuilt): it loads no real ads.
 */
package com.jumptap.adtag;

/**
 * Hears what becomes of the ad of a {@link JtAdView}.
 */
public interface JtAdViewListener {

    void onAdError(JtAdView jtAdView, int widgetId, int errorCode);

    void onNewAd(JtAdView jtAdView, int widgetId, String adContent);

    void onNoAdFound(JtAdView jtAdView, int widgetId);

    void onBeginAdInteraction(JtAdView jtAdView, int widgetId);

    void onEndAdInteraction(JtAdView jtAdView, int widgetId);

    void onHide(JtAdView jtAdView, int widgetId);

    void onInterstitialDismissed(JtAdView jtAdView, int widgetId);

    void onFocusChange(JtAdView jtAdView, int widgetId, boolean hasFocus);
}

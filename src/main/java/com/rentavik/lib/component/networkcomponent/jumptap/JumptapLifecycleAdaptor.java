/*
 * Stands in for the real JtAdViewListener. Every callback first asks isPassing, then forwards its
 * arguments unchanged. Once destroy has been called, a callback is dropped instead, with a debug
 * line that names it, logged under the view id as tag. Nothing is queued or replayed, so whatever
 * arrives after destroy is lost.
 */
package com.rentavik.lib.component.networkcomponent.jumptap;

import com.jumptap.adtag.JtAdView;
import com.jumptap.adtag.JtAdViewListener;
import com.rentavik.lib.component.LifecycleAdaptor;

/**
 * Passes the callbacks of a Jumptap view on to its listener until it is destroyed, and drops them
 * after that.
 */
class JumptapLifecycleAdaptor extends LifecycleAdaptor implements JtAdViewListener {

    private final JtAdViewListener mListener;

    private final String mViewId;

    JumptapLifecycleAdaptor(JtAdViewListener listener, String viewId) {
        mListener = listener;
        mViewId = viewId;
    }

    /**
     * Reads the destroyed flag once on entry, so a destroy that lands after this check does not
     * stop the call already being forwarded.
     */
    private boolean isPassing(String callback) {
        if (isDestroyed()) {
            JumptapAdaptor.LOG.logDebug(mViewId, "Adaptor is destroyed, {0} is dropped.", callback);
            return false;
        }
        return true;
    }

    /**
     * Error codes and widget ids are passed on as plain numbers, with no interpretation here.
     */
    public void onAdError(JtAdView jtAdView, int widgetId, int errorCode) {
        if (isPassing("onAdError")) {
            mListener.onAdError(jtAdView, widgetId, errorCode);
        }
    }

    public void onNewAd(JtAdView jtAdView, int widgetId, String adContent) {
        if (isPassing("onNewAd")) {
            mListener.onNewAd(jtAdView, widgetId, adContent);
        }
    }

    public void onNoAdFound(JtAdView jtAdView, int widgetId) {
        if (isPassing("onNoAdFound")) {
            mListener.onNoAdFound(jtAdView, widgetId);
        }
    }

    public void onBeginAdInteraction(JtAdView jtAdView, int widgetId) {
        if (isPassing("onBeginAdInteraction")) {
            mListener.onBeginAdInteraction(jtAdView, widgetId);
        }
    }

    public void onEndAdInteraction(JtAdView jtAdView, int widgetId) {
        if (isPassing("onEndAdInteraction")) {
            mListener.onEndAdInteraction(jtAdView, widgetId);
        }
    }

    public void onHide(JtAdView jtAdView, int widgetId) {
        if (isPassing("onHide")) {
            mListener.onHide(jtAdView, widgetId);
        }
    }

    /**
     * Dropped like the others after destroy, so the listener gets no dismissal for an interstitial
     * shown before it.
     */
    public void onInterstitialDismissed(JtAdView jtAdView, int widgetId) {
        if (isPassing("onInterstitialDismissed")) {
            mListener.onInterstitialDismissed(jtAdView, widgetId);
        }
    }

    public void onFocusChange(JtAdView jtAdView, int widgetId, boolean hasFocus) {
        if (isPassing("onFocusChange")) {
            mListener.onFocusChange(jtAdView, widgetId, hasFocus);
        }
    }
}

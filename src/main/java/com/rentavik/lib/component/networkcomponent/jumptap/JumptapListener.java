/*
 * Relays Jumptap SDK view callbacks to the owning JumptapAdaptor. Load results go to its adaptor
 * listener, and interaction events go to the IJTOrmmaCallback registered in
 * JumptapAdaptor.ORMMA_LISTENERS under the adaptor's view id. The adaptor is reached through a
 * weak reference, so each adaptor-based callback first checks that it still exists and otherwise
 * only logs a warning. Dismissal instead goes through the static JumptapActivity reference and
 * needs no adaptor.
 */
package com.rentavik.lib.component.networkcomponent.jumptap;

import com.jumptap.adtag.JtAdView;
import com.jumptap.adtag.JtAdViewListener;

import java.lang.ref.WeakReference;

/**
 * A listener object which handle all callbacks. The adaptor is held
 * through a weak reference.
 */
class JumptapListener implements JtAdViewListener {

    final private WeakReference<JumptapAdaptor> mAdaptor;
    /**
     * True for the listener built in handleInterstitial. It is passed with every load result and
     * decides whether onNewAd launches the activity.
     */
    final private boolean mIsInterstitial;
    
    JumptapListener(final JumptapAdaptor adaptor) {
        this(adaptor, false);
    }

    JumptapListener(final JumptapAdaptor adaptor, final boolean isInterstitial) {
        this.mAdaptor = new WeakReference<JumptapAdaptor>(adaptor);
        this.mIsInterstitial = isInterstitial;
    }

    /**
     * The SDK's numeric code becomes the failure message; for example, code 3 gives "Jumptap error
     * code: 3".
     */
    public void onAdError(final JtAdView jtAdView, final int widgetId, 
            final int errorCode) {
        final JumptapAdaptor jta = mAdaptor.get();
        if (jta != null) {
            final String errorMsg = "Jumptap error code: " + errorCode;
            jta.getAdaptorListener().failedToLoad("jumptap", mIsInterstitial, errorMsg);
        } else {
            JumptapAdaptor.LOG.logWarning(JumptapAdaptor.TAG, "Jumptap adaptor was garbage collected. "
                    + "Can not continue from onAdError");
        }
    }

    public void onNewAd(final JtAdView jtAdView, final int widgetId, final String adContent) {
        final JumptapAdaptor jta = mAdaptor.get();
        if (jta != null) {
            jta.getAdaptorListener().didLoad("jumptap", mIsInterstitial);
            // Check if it is interstitial
            if (mIsInterstitial && !jta.mConfigurator.isPrecacheInterstitial()) {
                jta.showActivity();    
            }
        } else {
            JumptapAdaptor.LOG.logWarning(JumptapAdaptor.TAG, "Jumptap adaptor was garbage collected. "
                    + "Can not continue from onNewAd");
        }
    }

    public void onNoAdFound(final JtAdView jtAdView, final int widgetId) {
        final JumptapAdaptor jta = mAdaptor.get();
        if (jta != null) {
            jta.getAdaptorListener().failedToLoad("jumptap", mIsInterstitial, "No ad found.");
        } else {
            JumptapAdaptor.LOG.logWarning(JumptapAdaptor.TAG, "Jumptap adaptor was garbage collected. "
                    + "Can not continue from onNoAdFound");
        }
    }

    /**
     * SDK begin and end interaction map to ORMMA expand and collapse, and the SDK hide maps to
     * onHide, all looked up by the adaptor's view id.
     */
    public void onBeginAdInteraction(final JtAdView jtAdView, final int widgetId) {
        final JumptapAdaptor jta = mAdaptor.get();
        if (jta != null) {
            JumptapAdaptor.LOG.logDebug(JumptapAdaptor.TAG, "onBeginAdInteraction called (onExpand)");
            final String viewId = jta.getViewId();
            // If no callback is registered for this view id, the event is dropped without a log.
            IJTOrmmaCallback l = JumptapAdaptor.ORMMA_LISTENERS.get(viewId);
            if (l != null) {
                l.onExpand(viewId);
            }
        } else {
            JumptapAdaptor.LOG.logWarning(JumptapAdaptor.TAG, "Jumptap adaptor was garbage collected. "
                    + "Can not continue from onBeginAdInteraction");
        }
    }

    public void onEndAdInteraction(final JtAdView jtAdView, final int widgetId) {
        final JumptapAdaptor jta = mAdaptor.get();
        if (jta != null) {
            JumptapAdaptor.LOG.logDebug(JumptapAdaptor.TAG, "onEndAdInteraction called (onCollapse)");
            final String viewId = jta.getViewId();
            IJTOrmmaCallback l = JumptapAdaptor.ORMMA_LISTENERS.get(viewId);
            if (l != null) {
                l.onCollapse(viewId);
            }
        } else {
            JumptapAdaptor.LOG.logWarning(JumptapAdaptor.TAG, "Jumptap adaptor was garbage collected. "
                    + "Can not continue from onEndAdInteraction");
        }
    }

    public void onHide(final JtAdView jtAdView, final int widgetId) {
        final JumptapAdaptor jta = mAdaptor.get();
        if (jta != null) {
            JumptapAdaptor.LOG.logDebug(JumptapAdaptor.TAG, "onHide called (onHide)");
            final String viewId = jta.getViewId();
            IJTOrmmaCallback l = JumptapAdaptor.ORMMA_LISTENERS.get(viewId);
            if (l != null) {
                l.onHide(viewId);
            }
        } else {
            JumptapAdaptor.LOG.logWarning(JumptapAdaptor.TAG, "Jumptap adaptor was garbage collected. "
                    + "Can not continue from onHide");
        }
    }

    public void onInterstitialDismissed(final JtAdView jtAdView, final int widgetId) {
        // Clearing the static after finish keeps a repeated dismissal from finishing the same
        // activity twice; onDestroy clears it as well.
        if (JumptapActivity.sJumptapActivity != null) {
            JumptapActivity.sJumptapActivity.finish();
            JumptapActivity.sJumptapActivity = null;    
        }
    }

    public void onFocusChange(final JtAdView jtAdView, final int widgetId, final boolean hasFocus) {
        // Not used
    }
   
}

/*
 * Shared base for network adaptors. It stores the context and view id given at construction and
 * the listener set later, and routes setParameters to the subclass's checkParameters. On destroy
 * it marks whichever banner or interstitial lifecycle was registered as destroyed. The remaining
 * IRentavikAdaptor methods are left to subclasses.
 */
package com.rentavik.lib.component;

import android.content.Context;

import com.rentavik.lib.util.LoggerExt;

import java.util.Map;

/**
 * Base of the network adaptors: keeps the context, view id, listener and the lifecycles of the
 * banner and interstitial views.
 */
public abstract class AbstractAdaptor implements IRentavikAdaptor {

    /**
     * Shared logger; the factory and the click wrapper in other packages log through it too.
     */
    public static final LoggerExt LOG = LoggerExt.getInstance();

    protected String mTag;

    private final Context mContext;

    private final String mViewId;

    /**
     * Null until setAdaptorListener is called, so getAdaptorListener can return null.
     */
    private IAdaptorListener mAdaptorListener;

    /**
     * Either lifecycle may stay unset; destroy skips a null one.
     */
    private LifecycleAdaptor mBannerLifecycle;

    private LifecycleAdaptor mInterstitialLifecycle;

    public AbstractAdaptor(Context context, String viewId) {
        mContext = context;
        mViewId = viewId;
    }

    public Context getContext() {
        return mContext;
    }

    public String getViewId() {
        return mViewId;
    }

    public IAdaptorListener getAdaptorListener() {
        return mAdaptorListener;
    }

    public void setAdaptorListener(IAdaptorListener listener) {
        mAdaptorListener = listener;
    }

    public void setParameters(Map<String, String> parameters) {
        checkParameters(parameters);
    }

    /**
     * Takes the network's parameters.
     */
    protected abstract void checkParameters(Map<String, String> parameters);

    public void setBannerLifecycle(LifecycleAdaptor lifecycle) {
        mBannerLifecycle = lifecycle;
    }

    public void setInterstitialLifecycle(LifecycleAdaptor lifecycle) {
        mInterstitialLifecycle = lifecycle;
    }

    /**
     * Destroys the lifecycles, so no callback of their views reaches this adaptor any more.
     */
    public void destroy() {
        if (mBannerLifecycle != null) {
            mBannerLifecycle.destroy();
        }
        if (mInterstitialLifecycle != null) {
            mInterstitialLifecycle.destroy();
        }
    }
}

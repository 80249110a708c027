/*
 * Extends the Jumptap interstitial view so it can load before it is on screen and so SDK
 * exceptions during input handling do not propagate. JumptapAdaptor.handleInterstitial builds it
 * and starts loading while it is detached, and JumptapActivity later sets it as content; until
 * then getVisibility answers VISIBLE. Each key, trackball and intercept handler forwards to the
 * SDK, logs any exception and reports the event as handled.
 */
package com.rentavik.lib.component.networkcomponent.jumptap;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.jumptap.adtag.JtAdInterstitial;
import com.jumptap.adtag.JtAdWidgetSettings;
import com.jumptap.adtag.utils.JtException;

/**
 * Wrapper of <code>com.jumptap.adtag.JtAdInterstitial</code>.
 * <p>
 * Reports itself as visible until it is attached to a window and
 * swallows exceptions thrown while handling input events.
 */
class RentavikInterstitialJtAdWrapper extends JtAdInterstitial {

    /**
     * Unlike RentavikJtAdWrapper, this wrapper overrides neither onTouchEvent nor
     * onWindowVisibilityChanged.
     */
    private static final String TAG = "RentavikInterstitialJtAdWrapper";
    
    /**
     * This is false from construction until attachment and again after detachment. It selects
     * between the forced and the real visibility.
     */
    private boolean mAttached;
    
    RentavikInterstitialJtAdWrapper(Context context, JtAdWidgetSettings jtAdWidgetSettings)
            throws JtException {
        super(context, jtAdWidgetSettings);
    }
    
    @Override
    public int getVisibility() {
        // For example, a detached view whose real visibility is GONE still reports VISIBLE, and
        // once it is attached it reports GONE.
        return mAttached ? super.getVisibility() : VISIBLE;
    }
    
    // signal ORMMA readiness once attached to the window
    @Override
    protected void onAttachedToWindow() {
        // The flag is set before the super calls, so any getVisibility check inside ORMMAReady or
        // the SDK's attach handling sees the real value.
        this.mAttached = true;
        super.ORMMAReady();
        super.onAttachedToWindow();
    }
    
    @Override
    protected void onDetachedFromWindow() {
        // The flag is cleared before super, so visibility reverts to the forced VISIBLE from the
        // detach onward.
        this.mAttached = false;
        super.onDetachedFromWindow();
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            JumptapAdaptor.LOG.logWarning(TAG, Log.getStackTraceString(e));
            // Returning true after a failure makes this view group intercept the gesture, so its
            // children get a cancel and none of its later events.
            return true;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            return super.onKeyDown(keyCode, event);
        } catch (Exception e) {
            JumptapAdaptor.LOG.logWarning(TAG, Log.getStackTraceString(e));
            // For the key handlers, true marks the key as consumed, so after a failure it is not
            // dispatched further.
            return true;
        }
    }
        
    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        try {
            return super.onKeyMultiple(keyCode, repeatCount, event);
        } catch (Exception e) {
            JumptapAdaptor.LOG.logWarning(TAG, Log.getStackTraceString(e));
            return true;
        }
    }
    
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        try {
            return super.onKeyPreIme(keyCode, event);
        } catch (Exception e) {
            JumptapAdaptor.LOG.logWarning(TAG, Log.getStackTraceString(e));
            return true;
        }
    }
    
    @Override
    public boolean onKeyShortcut(int keyCode, KeyEvent event) {
        try {
            return super.onKeyShortcut(keyCode, event);
        } catch (Exception e) {
            JumptapAdaptor.LOG.logWarning(TAG, Log.getStackTraceString(e));
            return true;
        }
    }
    
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        try {
            return super.onKeyUp(keyCode, event);
        } catch (Exception e) {
            JumptapAdaptor.LOG.logWarning(TAG, Log.getStackTraceString(e));
            return true;
        }
    }
    
    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        try {
            return super.onTrackballEvent(event);
        } catch (Exception e) {
            JumptapAdaptor.LOG.logWarning(TAG, Log.getStackTraceString(e));
            return true;
        }
    }
}

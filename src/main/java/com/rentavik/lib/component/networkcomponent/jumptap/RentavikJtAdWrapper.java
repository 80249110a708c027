/*
 * Extends the Jumptap banner view that JumptapAdaptor.getNewAd builds, starts loading while
 * detached and returns inside a ClickAwareWrapper. It forces VISIBLE from getVisibility until the
 * view is attached. Its touch, key and trackball handlers log any SDK exception and count the
 * event as handled. While RequestManager reports no connection, it keeps the SDK from learning
 * that its window became visible.
 */
package com.rentavik.lib.component.networkcomponent.jumptap;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.rentavik.lib.network.request.RequestManager;
import com.jumptap.adtag.JtAdView;
import com.jumptap.adtag.JtAdWidgetSettings;
import com.jumptap.adtag.utils.JtException;

/**
 * Wrapper of <code>com.jumptap.adtag.JtAdView</code>. 
 * <p> 
 * Reports itself as visible until it is attached to a window and
 * swallows exceptions thrown while handling input events.
 */
class RentavikJtAdWrapper extends JtAdView {

    /**
     * Same visibility and input-guard behaviour as RentavikInterstitialJtAdWrapper, plus
     * onTouchEvent and an offline check on window visibility.
     */
    private static final String TAG = "RentavikJtAdWrapper";
    
    /**
     * This is false from construction until attachment and again after detachment. It chooses the
     * forced or the real visibility.
     */
    private boolean mAttached;
    
    RentavikJtAdWrapper(Context context, JtAdWidgetSettings jtAdWidgetSettings)
            throws JtException {
        super(context, jtAdWidgetSettings);
    }
    
    @Override
    public int getVisibility() {
        // For example, a detached view that is really INVISIBLE still reports VISIBLE, so the load
        // started in getNewAd sees a visible view.
        return mAttached ? super.getVisibility() : VISIBLE;
    }
    
    // signal ORMMA readiness once attached to the window
    @Override
    protected void onAttachedToWindow() {
        // The flag is set before ORMMAReady and the SDK's attach handling, so both see the real
        // visibility rather than the forced one.
        this.mAttached = true;
        super.ORMMAReady();
        super.onAttachedToWindow();
    }
    
    @Override
    protected void onDetachedFromWindow() {
        this.mAttached = false;
        super.onDetachedFromWindow();
    }
    
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception e) {
            JumptapAdaptor.LOG.logWarning(TAG, Log.getStackTraceString(e));
            // Returning true after a failure intercepts the gesture, so children get a cancel and
            // none of its later events.
            return true;
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            return super.onKeyDown(keyCode, event);
        } catch (Exception e) {
            JumptapAdaptor.LOG.logWarning(TAG, Log.getStackTraceString(e));
            // For key events, true marks the key as consumed, and dispatch stops here after a
            // failure.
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
    public boolean onTouchEvent(MotionEvent event) {
        try {
            return super.onTouchEvent(event);
        } catch (Exception e) {
            JumptapAdaptor.LOG.logWarning(TAG, Log.getStackTraceString(e));
            // True after a failure claims the gesture, so this view keeps receiving the gesture's
            // remaining events.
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
    
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        // When online, every change is forwarded unchanged. When offline, only INVISIBLE or GONE
        // reach the SDK; for example, offline with VISIBLE, the call ends here and the SDK is
        // never told.
        if (RequestManager.isOnline()) {
            super.onWindowVisibilityChanged(visibility);
        } else {
            // While offline, becoming visible is ignored
            if (visibility != View.VISIBLE) {
                super.onWindowVisibilityChanged(visibility);
            }
        }
    }    
    
}

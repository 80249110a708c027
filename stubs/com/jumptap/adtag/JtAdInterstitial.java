/*
 * Stand-in of the Jumptap SDK (the ad service is not rebuilt): it loads no real ads.
 */
package com.jumptap.adtag;

import android.content.Context;

import com.jumptap.adtag.utils.JtException;

/**
 * An interstitial ad view: once shown in a window, it is dismissed after the show time.
 */
public class JtAdInterstitial extends JtAdView {

    private final Runnable mDismiss = new Runnable() {
        @Override
        public void run() {
            if (mListener != null) {
                mListener.onInterstitialDismissed(JtAdInterstitial.this, getId());
            }
        }
    };

    public JtAdInterstitial(Context context, JtAdWidgetSettings settings) throws JtException {
        super(context, settings);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        postDelayed(mDismiss, mSettings.getInterstitialshowTime() * 1000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mDismiss);
        super.onDetachedFromWindow();
    }
}

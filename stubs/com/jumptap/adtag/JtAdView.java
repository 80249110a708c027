/*
 * Stand-in of the Jumptap SDK (the ad service is not rebuilt): it loads no real ads. A load reports
 * an ad when a publisher id is set and no ad otherwise; a touch is an ad interaction.
 */
package com.jumptap.adtag;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.jumptap.adtag.utils.JtException;

/**
 * An ad view.
 */
public class JtAdView extends FrameLayout {

    final JtAdWidgetSettings mSettings;

    JtAdViewListener mListener;

    private boolean isWindowVisible;

    public JtAdView(Context context, JtAdWidgetSettings settings) throws JtException {
        super(context);
        if (settings == null) {
            throw new JtException("No widget settings.");
        }
        mSettings = settings;
    }

    public void setAdViewListener(JtAdViewListener listener) {
        mListener = listener;
    }

    /**
     * Tells the ad that its container is ready; the stand-in has nothing to do then.
     */
    public void ORMMAReady() {
    }

    private void loadUrlIfVisible() {
        if (isWindowVisible && mListener != null) {
            if (mSettings.getPublisherId() != null) {
                mListener.onNewAd(this, getId(), "ad of " + mSettings.getPublisherId() + "/"
                        + mSettings.getSiteId() + "/" + mSettings.getSpotId());
            } else {
                mListener.onNoAdFound(this, getId());
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        isWindowVisible = visibility == VISIBLE;
        if (!isWindowVisible && mListener != null) {
            mListener.onHide(this, getId());
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mListener != null) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                mListener.onBeginAdInteraction(this, getId());
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                mListener.onEndAdInteraction(this, getId());
            }
        }
        return true;
    }
}

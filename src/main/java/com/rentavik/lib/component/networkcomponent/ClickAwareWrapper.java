/*
 * viewId serves only as the log tag. The listener must be non-null, or the first touch throws.
 */
package com.rentavik.lib.component.networkcomponent;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.rentavik.lib.component.AbstractAdaptor;
import com.rentavik.lib.component.IAdaptorListener;

/**
 * Holds an ad view and reports each touch that starts on it as a click; the touch still goes on
 * to the ad.
 */
public class ClickAwareWrapper extends FrameLayout {

    private final IAdaptorListener mListener;

    private final String mViewId;

    private final String mNetworkName;

    public ClickAwareWrapper(Context context, IAdaptorListener listener, String viewId, String networkName) {
        super(context);
        mListener = listener;
        mViewId = viewId;
        mNetworkName = networkName;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // getActionMasked drops the pointer index, so only the first finger of a gesture counts. A
        // drag or scroll also counts once, since it too starts with a down.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            AbstractAdaptor.LOG.logDebug(mViewId, "Click on {0} ad.", mNetworkName);
            mListener.didClick(mNetworkName);
        }
        return super.dispatchTouchEvent(event);
    }
}

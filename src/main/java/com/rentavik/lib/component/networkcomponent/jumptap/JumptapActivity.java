/*
 * Shows a Jumptap interstitial full screen. onCreate takes the adaptor that
 * JumptapAdaptor.beforeLaunch left in the static hand-off field, moves its interstitial view into
 * the content, and finishes at once if no adaptor was handed over. The two statics let
 * JumptapListener finish the activity on dismissal and let the adaptor refuse another launch while
 * one is showing.
 */
package com.rentavik.lib.component.networkcomponent.jumptap;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.jumptap.adtag.JtAdInterstitial;

public class JumptapActivity extends Activity {
    private JumptapAdaptor mAdaptor;
    static Activity sJumptapActivity;
    static boolean sIsShowingNow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAdaptor = JumptapAdaptor.sJumptapAdaptor;
        // The hand-off is cleared, so a later launch without a fresh beforeLaunch finds null and
        // finishes.
        JumptapAdaptor.sJumptapAdaptor = null;
        
        if (mAdaptor == null) {
            finish();            
        } else {
            final JtAdInterstitial jtAdInterstitial = mAdaptor.mInterstitialView;
            mAdaptor.mInterstitialView = null;
            setContentView(jtAdInterstitial, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onDestroy() {
        sJumptapActivity = null;    
        sIsShowingNow = false;
        super.onDestroy();
    }

    @Override
    protected void onResume() {    
        sJumptapActivity = this;    
        super.onResume();
    }
}

/*
 * Creates a JumptapAdaptor for each requested view id, and gives the base factory the fully
 * qualified Jumptap SDK view class name and a tag string.
 */
package com.rentavik.lib.component.networkcomponent.jumptap;

import android.content.Context;

import com.rentavik.lib.component.IRentavikAdaptor;
import com.rentavik.lib.component.networkcomponent.AbstractAdaptorFactory;

public class JumptapAdaptorFactory extends AbstractAdaptorFactory {
    private static final String FULL_CLASS_NAME = "com.jumptap.adtag.JtAdView";

    public JumptapAdaptorFactory() {
        super(FULL_CLASS_NAME, "JumptapAdaptorFactory");
    }

    @Override
    protected IRentavikAdaptor createInstance(Context context, String viewId) {
        return new JumptapAdaptor(context, viewId);
    }
}

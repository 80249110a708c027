/*
 * createAdaptor probes for the SDK class named at construction and only then calls the subclass's
 * createInstance. A missing class is logged under the tag and gives null, so callers must check
 * the result.
 */
package com.rentavik.lib.component.networkcomponent;

import android.content.Context;

import com.rentavik.lib.component.AbstractAdaptor;
import com.rentavik.lib.component.IRentavikAdaptor;

/**
 * Makes the adaptors of one network, provided that the network's SDK is in the app.
 */
public abstract class AbstractAdaptorFactory {

    private final String mFullClassName;

    private final String mTag;

    /**
     * @param fullClassName a class of the network's SDK
     * @param tag tag of the log lines
     */
    public AbstractAdaptorFactory(String fullClassName, String tag) {
        mFullClassName = fullClassName;
        mTag = tag;
    }

    /**
     * @return a new adaptor, or null when the network's SDK can not be loaded
     */
    public IRentavikAdaptor createAdaptor(Context context, String viewId) {
        try {
            // initialize is false, so the class is only located, not initialized; the lookup goes
            // through this factory's own class loader.
            Class.forName(mFullClassName, false, getClass().getClassLoader());
        } catch (ClassNotFoundException e) {
            AbstractAdaptor.LOG.logError(mTag, "{0} is not found. Is the network SDK in the app?", mFullClassName);
            return null;
        }
        return createInstance(context, viewId);
    }

    protected abstract IRentavikAdaptor createInstance(Context context, String viewId);
}

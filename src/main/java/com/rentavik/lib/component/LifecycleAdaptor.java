/*
 * Once set, the flag is never cleared here.
 */
package com.rentavik.lib.component;

/**
 * Stands between an ad view and its listener: once destroyed, no callback of the view is passed
 * on.
 */
public abstract class LifecycleAdaptor {

    /**
     * Volatile, so a destroy made on one thread is seen by callbacks arriving on another.
     */
    private volatile boolean mDestroyed;

    public void destroy() {
        mDestroyed = true;
    }

    public boolean isDestroyed() {
        return mDestroyed;
    }
}

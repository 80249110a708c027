package com.rentavik.lib.service;

import android.content.Context;

/**
 * Gives access to {@link IHostProvider} instance which will be used for operation manipulation.<br >
 * This class works as a registry of reqiestable {@link IHostProvider}s in current sdk.
 */
public final class HostsProviderManager {

    public static final String TAG = "IP list request";
    private static Context sApplicationContext;
    private static IHostProvider sAdHostProvider;
    private static IHostProvider sCurrencyHostProvider;

    private HostsProviderManager() {
    }

    /**
     * Initializes current manager by given context. After that manager will know what to use.
     * <p>Can be called several times but only first call will be processed.
     * @param ctx context to get information about it
     */
    public static synchronized void init(Context ctx) {
        // Only the first call is kept, and only its application context, so later calls with other
        // contexts change nothing.
        if (sApplicationContext == null) {
            sApplicationContext = ctx.getApplicationContext();
        }
    }

    /**
     * Get a default instance of {@link AdHostProvider}.
     * @return a {@link IHostProvider} instance
     */
    public static synchronized IHostProvider getAdProvider() {
        // Created lazily on first request. If init has not run yet, the provider is built with a
        // null context and is kept that way.
        if (sAdHostProvider == null) {
            sAdHostProvider = new AdHostProvider(sApplicationContext);
        }
        return sAdHostProvider;
    }

    /**
     * Get a default instance of {@link CurrencyHostProvider}.
     * @return a {@link IHostProvider} instance
     */
    public static synchronized IHostProvider getCurrencyProvider() {
        // Same lazy creation as the ad provider, built from whatever context init has stored by
        // the time of the first call.
        if (sCurrencyHostProvider == null) {
            sCurrencyHostProvider = new CurrencyHostProvider(sApplicationContext);
        }
        return sCurrencyHostProvider;
    }
}
